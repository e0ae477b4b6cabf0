/*
 * Puts a channel that does its own login and pay in place of the SDK's agent, and checks that the
 * SDK validates the channel's session with the server. A stale session gives the invalid-login
 * toast. The server's session gives a login success and order extdata "ext-<accountid>". The
 * channel's pay confirms the order by calling the server's return URL from a background thread,
 * then reports success on the UI thread.
 */
package fly.fish.core;

import static org.junit.Assert.assertEquals;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.payListener;
import static testsupport.SdkTestHelper.login;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;

import com.torsano.open.ASDK;

import fly.fish.open.OpenASDK;
import fly.fish.open.bean.PayInfo;
import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.ALoginListener;
import fly.fish.open.impl.APayListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AsdkServer;

@RunWith(RobolectricTestRunner.class)
public class ExternalChannelTest {
    /**
     * This is the session id the channel hands over at its next login. It is static so the test
     * can change it between logins without holding the channel object.
     */
    static String sessionOfChannel;

    /** A channel with its own login and pay, so the SDK validates both with the server. */
    public static class ExternalChannel extends ASDK {
        @Override
        public boolean isExternalSDK() {
            return true;
        }

        @Override
        public void login(Activity act, ALoginListener listener) {
            // The account id comes from the server, but the session comes from the test's field,
            // so only the SDK's check tells a stale one from a valid one.
            AsdkServer.Account account = server().account("channel-user");
            UserInfo user = new UserInfo();
            user.setAccountid(account.accountid);
            user.setSessionid(sessionOfChannel);
            listener.onSuccess(user);
        }

        @Override
        public void pay(Activity act, PayInfo payinfo, APayListener listener) {
            // The network call runs off the main thread; await idles the main looper, which lets
            // the runOnUiThread callback run.
            new Thread(() -> {
                // The order id is signed by the server's own sign method, so the return URL is
                // accepted and confirms the order before success is reported.
                String back = server().base + "zfubaowapreturnurl?orderid=" + payinfo.getOrderId() + "&sign=" + AsdkServer.sign(payinfo.getOrderId());
                try (InputStream in = new URL(back).openStream()) {
                    in.readAllBytes();
                } catch (Exception e) {
                    // A failed call throws on the background thread, so success is never reported
                    // and the wait for "pay ok" times out.
                    throw new IllegalStateException(e);
                }
                act.runOnUiThread(listener::onSuccess);
            }).start();
        }
    }

    @Test
    public void channelLoginIsValidatedAndItsOrderConfirmed() throws Exception {
        // The private field of the singleton is set before launch, so init uses this channel
        // class.
        java.lang.reflect.Field agent = Intermediary.class.getDeclaredField("agentClassName");
        agent.setAccessible(true);
        agent.set(Intermediary.getInstance(), ExternalChannel.class.getName());
        AsdkServer.Account account = server().register("channel-user", "secret99", "");
        // The server's session for the account is the one the second login hands over.
        account.sessionid = "channel-session";
        List<String> events = new ArrayList<>();
        Activity game = launchAndInit(events);

        sessionOfChannel = "stale-session";
        login(game, events);
        await("invalid session", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        sessionOfChannel = "channel-session";
        login(game, events);
        await("validated", () -> events.contains("login " + account.accountid));
        assertEquals("ext-" + account.accountid, Intermediary.getInstance().getOrderExtdata());

        PayInfo payInfo = new PayInfo();
        payInfo.setPrice("30");
        // The billing point is set equal to the price, 30.
        payInfo.setBillingPoint("30");
        payInfo.setOrderId("G-9");
        payInfo.setProductDesc("月卡");
        payInfo.setPayCallbackUrl("http://game.example/notify");
        OpenASDK.pay(game, payInfo, payListener(events));
        await("paid", () -> events.contains("pay ok"));
    }
}
