/*
 * Walks the phone login screen through its rules with the test server. It checks the phone length,
 * agreement consent, a lost network, the masked number, the split code boxes, wrong and expired
 * codes, and the resend countdown. It then checks the real-name dialog's name and ID checks. An ID
 * with a recent birth date must end in the minor's tips dialog, with no login success reported to
 * the game.
 */
package com.torsano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.awaitToast;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.login;
import static testsupport.SdkTestHelper.openStarted;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginRulesTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Reads the shown text of the TextView with the given resource name.
     */
    private static String text(Activity screen, String name) {
        return ((TextView) find(screen, name)).getText().toString();
    }

    /**
     * Typing into the code field is what triggers the screen's check, so each call here is one
     * attempt.
     */
    private void code(Activity screen, String code) {
        ((EditText) find(screen, "et_phone_code")).setText(code);
    }

    @Test
    public void phoneAgreementCodeAndRealNameRules() throws Exception {
        server().extData5 = "4";
        Activity game = launchAndInit(events);
        login(game, events);
        PhoneLoginActivity screen = openStarted(game, PhoneLoginActivity.class);
        assertEquals(View.VISIBLE, find(screen, "ll_agreement").getVisibility());

        ((EditText) find(screen, "et_phone")).setText("1380000");
        click(screen, "btn_comfirm");
        assertEquals("请输入完整的11位手机号", ShadowToast.getTextOfLatestToast());
        String phone = "13800004444";
        ((EditText) find(screen, "et_phone")).setText(phone);
        click(screen, "btn_comfirm");
        assertEquals("请同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        click(screen, "ll_agreement");
        // With the server stopped, sending gives the network toast; after a restart the same press
        // sends a code.
        server().stop();
        click(screen, "btn_comfirm");
        awaitToast("网络异常，请重试");
        server().start();
        click(screen, "btn_comfirm");
        await("code sent", () -> server().smsCode(phone) != null);
        // The masked number keeps the first three and last four digits, so 13800004444 shows as
        // 138****4444.
        assertEquals("发送至 138****4444", ((TextView) find(screen, "tv_phone_encrypt")).getText().toString());

        String sent = server().smsCode(phone);
        code(screen, "12");
        // The two digits fill only the first two boxes, so joining the four boxes gives "12".
        assertEquals("12", text(screen, "tv_code1") + text(screen, "tv_code2") + text(screen, "tv_code3") + text(screen, "tv_code4"));
        // Picks a code that surely differs from the one sent.
        code(screen, sent.equals("0000") ? "1111" : "0000");
        await("wrong code", () -> events.contains("login fail 验证码错误"));
        // A validity of 0 makes even the right code count as expired.
        server().smsValidMillis = 0;
        code(screen, sent);
        await("expired code", () -> events.contains("login fail 验证码已过期，请重新获取"));

        // The validity is restored before the new code is sent, so that code can be accepted.
        server().smsValidMillis = 60000;
        Button resend = find(screen, "btn_comfirm");
        assertFalse(resend.isEnabled());
        // Idling the main looper 61 seconds runs out the countdown that held the button disabled
        // after the send.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        resend.performClick();
        await("new code", () -> server().smsCode(phone) != null);
        code(screen, server().smsCode(phone));

        // The new account has no real name yet, so an accepted code leads to the real-name dialog.
        Dialog realName = awaitDialog("et_id_number");
        ((EditText) find(realName, "et_name")).setText("Tom");
        ((EditText) find(realName, "et_id_number")).setText("110101201501011234");
        // The Latin name is refused with the name toast, while the ID is still the valid
        // 18-character one.
        click(realName, "btn_comfirm");
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) find(realName, "et_name")).setText("阿依·古丽");
        ((EditText) find(realName, "et_id_number")).setText("11010120150101123");
        // The name with a middle dot passes, and the 17-character ID is refused.
        click(realName, "btn_comfirm");
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) find(realName, "et_id_number")).setText("110101201501011234");
        click(realName, "btn_comfirm");

        // The birth date 20150101 in the ID makes the player a minor, so a tips dialog about
        // minors appears instead of a login.
        Dialog tips = awaitDialog("tv_title");
        assertTrue(((TextView) find(tips, "tv_description")).getText().toString().contains("未成年"));
        assertFalse(events.stream().anyMatch(e -> e.startsWith("login 1")));
    }
}
