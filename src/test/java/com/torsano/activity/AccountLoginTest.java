package com.torsano.activity;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ServerApplication;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private final List<String> events = new ArrayList<>();

    private void enter(Activity screen, String user, String password) {
        ((EditText) find(screen, "et_user_name")).setText(user);
        ((EditText) find(screen, "et_password")).setText(password);
        click(screen, "btn_comfirm");
    }

    @Test
    public void accountLoginThenCachedSessionThenAutoLoginAfterLogout() {
        ServerApplication.setMeta(RuntimeEnvironment.getApplication(), "ENABLE_ACCOUNT_LOGIN", true);
        String id = server().register("player01", "secret01", "").accountid;
        Activity game = launchAndInit(events);

        login(game, events);
        AccountLoginActivity screen = openStarted(game, AccountLoginActivity.class);
        enter(screen, "", "secret01");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        enter(screen, "player01", "123");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        enter(screen, "player01", "wrong-password");
        await("wrong password", () -> events.contains("login fail 密码错误"));
        enter(screen, "player01", "secret01");
        Dialog realName = awaitDialog("et_id_number");
        ((EditText) find(realName, "et_name")).setText("李四");
        ((EditText) find(realName, "et_id_number")).setText("11010119850202123X");
        click(realName, "btn_comfirm");
        await("login", () -> events.contains("login " + id));
        assertTrue(screen.isFinishing());

        events.clear();
        login(game, events);
        assertEquals(List.of("login " + id), events);

        OpenASDK.logout(game);
        events.clear();
        login(game, events);
        AutoLoginActivity auto = openStarted(game, AutoLoginActivity.class);
        assertEquals("player01", ((TextView) find(auto, "tv_account")).getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        await("auto login", () -> events.contains("login " + id));
        assertTrue(auto.isFinishing());
    }
}
