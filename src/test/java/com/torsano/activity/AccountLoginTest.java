/*
 * Follows one account through account login, cached session and auto-login. The form first refuses
 * an empty user name and a short password. Repeated wrong passwords must leave no spinner showing,
 * and a server outage during the real-name query must reach the game as a failed login. The
 * real-name dialog then accepts an adult ID number. A later login returns the cached session
 * without any screen, and after logout, auto-login completes on its own. Last, with real-name
 * turned off, two new accounts each log in by closing the dialog.
 */
package com.torsano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.login;
import static testsupport.SdkTestHelper.openStarted;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import fly.fish.open.OpenASDK;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ServerApplication;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * Game callback lines from the helpers; cleared between phases so each check sees only its own
     * events.
     */
    private final List<String> events = new ArrayList<>();

    private void enter(Activity screen, String user, String password) {
        ((EditText) find(screen, "et_user_name")).setText(user);
        ((EditText) find(screen, "et_password")).setText(password);
        click(screen, "btn_comfirm");
    }

    @Test
    public void accountLoginThenCachedSessionThenAutoLoginAfterLogout() throws Exception {
        ServerApplication.setMeta(RuntimeEnvironment.getApplication(), "ENABLE_ACCOUNT_LOGIN", true);
        String id = server().register("player01", "secret01", "").accountid;
        Activity game = launchAndInit(events);

        login(game, events);
        AccountLoginActivity screen = openStarted(game, AccountLoginActivity.class);
        // The empty user name and the three-character password are refused locally, so their
        // toasts are checked at once.
        enter(screen, "", "secret01");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        enter(screen, "player01", "123");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        // Two taps before the first answer: each answer closes its own spinner.
        enter(screen, "player01", "wrong-password");
        enter(screen, "player01", "wrong-password");
        // Both wrong-password submissions must each report a failure, giving two identical events.
        await("wrong password", () -> events.stream().filter("login fail 密码错误"::equals).count() == 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // The login is answered, then the real-name query finds no server: the game hears of it.
        enter(screen, "player01", "secret01");
        // Waits for the server to store a session, then 300 ms more, before stopping it, so that
        // the outage hits the real-name query and not the login.
        while (server().account(id).sessionid == null) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        server().stop();
        await("real-name query failed", () -> events.contains("login fail null"));
        server().start();
        enter(screen, "player01", "secret01");
        Dialog realName = awaitDialog("et_id_number");
        ((EditText) find(realName, "et_name")).setText("李四");
        // Eighteen today is of age.
        String birth = LocalDate.now().minusYears(18).format(DateTimeFormatter.BASIC_ISO_DATE);
        ((EditText) find(realName, "et_id_number")).setText("110101" + birth + "123X");
        click(realName, "btn_comfirm");
        await("login", () -> events.contains("login " + id));
        assertTrue(screen.isFinishing());

        events.clear();
        login(game, events);
        // With a cached session, login reports only this one event and opens no screen.
        assertEquals(List.of("login " + id), events);

        OpenASDK.logout(game);
        events.clear();
        login(game, events);
        AutoLoginActivity auto = openStarted(game, AutoLoginActivity.class);
        assertEquals("player01", ((TextView) find(auto, "tv_account")).getText().toString());
        // The auto-login screen waits before logging in, so the looper is moved ahead 3 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        await("auto login", () -> events.contains("login " + id));
        assertTrue(auto.isFinishing());

        // Two accounts that each close the real-name dialog play on, each as itself.
        server().realNameSwitch = 0;
        for (String player : List.of("player02", "player03")) {
            String playerId = server().register(player, "secret02", "").accountid;
            OpenASDK.logout(game);
            login(game, events);
            AutoLoginActivity next = openStarted(game, AutoLoginActivity.class);
            click(next, "tv_switch_account");
            enter(openStarted(next, AccountLoginActivity.class), player, "secret02");
            click(awaitDialog("et_id_number"), "iv_close");
            await("login " + player, () -> events.contains("login " + playerId));
        }
    }
}

