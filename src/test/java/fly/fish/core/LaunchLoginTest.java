/*
 * Runs a full launch and checks the config init takes from the server: game id, account URL,
 * privacy URL and the stored consent. A phone-code login with real name then follows; it must
 * store the ID on the server and send a login report. After a logout, the next login opens the
 * auto-login screen with the masked phone. Switching account there leads to the phone screen's
 * history login, which logs in the same account.
 */
package fly.fish.core;

import static org.junit.Assert.assertEquals;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.login;
import static testsupport.SdkTestHelper.openStarted;
import static testsupport.SdkTestHelper.phoneLogin;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;
import android.widget.TextView;

import app.config.GlobalDataManager;
import app.sdk.constant.SdkConstants;
import app.util2.SpUtil;

import com.torsano.activity.AutoLoginActivity;
import com.torsano.activity.PhoneLoginActivity;

import fly.fish.data.GlobalData;
import fly.fish.open.OpenASDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {

    @Test
    public void launchInitAndPhoneCodeLoginWithRealName() {
        List<String> events = new ArrayList<>();
        Activity game = launchAndInit(events);
        GlobalData data = GlobalDataManager.getInstance().getGlobalData(game);
        assertEquals("2001", data.getGameid());
        // The URLs are built on the server's base address.
        assertEquals(server().base + "account.php?", data.getAddrInfo().accsvrUrl);
        assertEquals(server().base + "privacy.html", data.getSuperInitInfo().ysUrl);
        assertEquals(true, SpUtil.getInstance(game).getBoolean(SdkConstants.PrefKeys.AGREE_PROTOCOL));

        String id = phoneLogin(game, events, "13800001111");
        // The ID typed by phoneScreenLogin's real-name dialog is what the server stores for the
        // account.
        assertEquals("110101199001011234", server().account("13800001111").cardId);
        assertEquals(id, data.getUserInfo().getAccountid());
        await("attribution", () -> server().reports().contains("event=login&data=" + id));

        // The next login after a logout: the auto-login screen, then the phone screen's history login.
        events.clear();
        // Events were cleared first, so only the result of this login counts.
        OpenASDK.logout(game);
        login(game, events);
        AutoLoginActivity auto = openStarted(game, AutoLoginActivity.class);
        assertEquals("138****1111", ((TextView) find(auto, "tv_account")).getText().toString());
        click(auto, "tv_switch_account");
        PhoneLoginActivity history = openStarted(auto, PhoneLoginActivity.class);
        // The label 登录 shows the screen in history mode, where the press logs in without sending a
        // code.
        assertEquals("登录", ((TextView) find(history, "btn_comfirm")).getText().toString());
        click(history, "btn_comfirm");
        await("history login", () -> events.contains("login " + id));
    }
}
