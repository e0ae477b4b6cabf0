/*
 * Walks OldGameMainActivity through every button against the test server. Init first fails while
 * addressDown is set and succeeds on retry. A closed login screen then gives a failure toast
 * before a real login. Three payments follow, ending in success, failure and pending review, and
 * then role data, status, device id, an ad, logout and the exit dialog. Payment results show only
 * in the log under OldGameMainActivity.TAG, so logged polls Robolectric's ShadowLog for them.
 * Button ids come from two R classes, this app's and com.gwczz.agame's.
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
import static testsupport.SdkTestHelper.openStarted;
import static testsupport.SdkTestHelper.phoneScreenLogin;
import static testsupport.SdkTestHelper.server;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.util2.DeviceUtils;

import com.torsano.activity.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OldGameScreenTest {
    private OldGameMainActivity game;

    private View button(int id) {
        return game.findViewById(id);
    }


    /**
     * Matches by prefix, so a message may continue after the text. Earlier logs also count, which
     * is why each payment waits for a result text not seen before.
     */
    private void logged(String text) {
        await("log " + text, () -> ShadowLog.getLogsForTag(OldGameMainActivity.TAG).stream().anyMatch(l -> l.msg.startsWith(text)));
    }

    @Test
    public void everyButtonThroughOutFace() throws Exception {
        // Set before the activity is built, so the first init request fails.
        server().addressDown = true;
        game = Robolectric.buildActivity(OldGameMainActivity.class).setup().get();
        click(awaitDialog("tv_permission"), "btn_comfirm");
        assertFalse(button(R.id.async).isEnabled());

        button(com.gwczz.agame.R.id.banner_title).performClick();
        await("init failed", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("初始化失败，请重试~~", Shadows.shadowOf(retry).getMessage().toString());
        // Cleared before the retry click, so the second init reaches the server.
        server().addressDown = false;
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("初始化成功");
        assertTrue(button(R.id.async).isEnabled() && button(com.gwczz.agame.R.id.banner_body).isEnabled());

        button(R.id.async).performClick();
        // openStarted opens the started PhoneLoginActivity so that its close button can be
        // clicked.
        PhoneLoginActivity closed = openStarted(game, PhoneLoginActivity.class);
        click(closed, "iv_close");
        // Closing the login screen is expected to report a login failure to the game.
        awaitToast("登录失败");
        button(R.id.async).performClick();
        phoneScreenLogin(game, "13800008888");
        awaitToast("登录成功");
        assertTrue(button(com.gwczz.agame.R.id.btn_tips_comfirm).isEnabled() && button(R.id.bottom).isEnabled());

        button(com.gwczz.agame.R.id.btn_tips_comfirm).performClick();
        alipay(game, "pay");
        logged("payback: 支付成功");
        button(com.gwczz.agame.R.id.btn_tips_comfirm).performClick();
        alipay(game, "cancel");
        logged("payback: 支付失败");
        button(com.gwczz.agame.R.id.btn_tips_comfirm).performClick();
        // With its sign parameter replaced, the payment URL's sign no longer matches. The result
        // is then expected to be pending review, not success.
        alipay(game, "pay", url -> url.replaceFirst("sign=\\w+", "sign=forged"));
        logged("payback: 支付待审核");

        button(com.gwczz.agame.R.id.button_cofirm).performClick();
        // The role report is recognised by the playerName the old demo sends.
        await("role data", () -> server().reports().stream().anyMatch(r -> r.contains("\"playerName\":\"贾金萄\"")));
        button(com.gwczz.agame.R.id.banner_body).performClick();
        awaitToast("当前审核状态：false");
        button(com.gwczz.agame.R.id.banner_text_container).performClick();
        awaitToast("deviceid：" + DeviceUtils.getDeviceId2(game));
        button(com.gwczz.agame.R.id.button_cancel).performClick();
        button(R.id.blocking).performClick();
        awaitToast("广告加载成功");

        button(R.id.bottom).performClick();
        awaitToast("账号退出成功");
        // After logout, the login button is expected to be enabled again and the pay button
        // disabled.
        assertTrue(button(R.id.async).isEnabled());
        assertFalse(button(com.gwczz.agame.R.id.btn_tips_comfirm).isEnabled());
        game.onBackPressed();
        assertEquals("您确定退出游戏吗？", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
