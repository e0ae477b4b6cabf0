/*
 * Presses every button of GameMainActivity in order under Robolectric. The steps run through the
 * permission dialog, init, phone-screen login, payment, the role report, the status and device-id
 * toasts, an ad, a popup closed by its Close text, logout, and the back-press exit dialog. Each
 * step depends on the ones before it, because buttons stay disabled until init and login enable
 * them. SdkTestHelper and the test server drive login and payment and record the reports.
 */
package com.example.openasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.alipay;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitToast;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.phoneScreenLogin;
import static testsupport.SdkTestHelper.server;
import static testsupport.SdkTestHelper.withText;

import android.app.AlertDialog;
import android.view.View;

import app.util2.DeviceUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private GameMainActivity game;

    private View button(int id) {
        return game.findViewById(id);
    }


    @Test
    public void everyButtonOfTheDemoScreen() {
        game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        // Confirming the permission dialog alone is expected not to enable the login or pay
        // buttons.
        click(awaitDialog("tv_permission"), "btn_comfirm");
        assertFalse(button(R.id.tv_tips).isEnabled());
        assertFalse(button(R.id.CTRL).isEnabled());

        button(R.id.tv_wxpay).performClick();
        // Clicking tv_wxpay starts init, and the wait on tv_tips becoming enabled shows that init
        // has finished.
        await("init", () -> button(R.id.tv_tips).isEnabled());
        assertTrue(button(R.id.META).isEnabled() && button(R.id.tv_update_content).isEnabled() && button(R.id.tv_update_error).isEnabled());

        button(R.id.tv_tips).performClick();
        // phoneScreenLogin completes the phone login screen with this number.
        phoneScreenLogin(game, "13800006666");
        awaitToast("登录成功");
        assertTrue(button(R.id.CTRL).isEnabled() && button(R.id.ALT).isEnabled());

        button(R.id.CTRL).performClick();
        try {
            // alipay declares IOException, which is wrapped in an AssertionError so the test
            // method need not declare it.
            alipay(game, "pay");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        awaitToast("支付成功");

        button(R.id.META).performClick();
        // The role report is matched by its event prefix and by the playerId the demo sends.
        await("role data", () -> server().reports().stream().anyMatch(r -> r.startsWith("event=role&data=") && r.contains("\"playerId\":\"0001040C0000002A\"")));
        button(R.id.tv_update_content).performClick();
        awaitToast("当前审核状态：false");
        button(R.id.tv_update_error).performClick();
        // The expected toast is built from DeviceUtils.getDeviceId2, so it matches whatever id
        // this run produces.
        awaitToast("deviceid：" + DeviceUtils.getDeviceId2(game));

        button(R.id.web_content).performClick();
        awaitToast("广告加载成功");
        button(R.id.FUNCTION).performClick();
        // One second of looper time lets the popup show before its Close text is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();

        button(R.id.ALT).performClick();
        // After logout, the pay and logout buttons are both expected to be disabled again.
        assertFalse(button(R.id.CTRL).isEnabled() || button(R.id.ALT).isEnabled());
        game.onBackPressed();
        // onBackPressed is expected to raise an AlertDialog asking to confirm leaving the game.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("您确定退出游戏吗？", Shadows.shadowOf(exit).getMessage().toString());
    }
}
