/*
 * Walks through every section of SetActivity against the local test server, after logging in by
 * account with the real-name prompt turned off. Each section first feeds input that the client
 * rejects, in the order its checks run, and then valid input. It then checks both the screen and
 * the server's account record, so every change has to reach the server. The sections share one
 * logged-in session and one account, so later steps depend on earlier ones, such as unbinding the
 * phone that was just bound.
 */
package com.org.suspension.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitToast;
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

import com.torsano.activity.AccountLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AsdkServer;
import server.ServerApplication;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    /**
     * The settings activity under test, built only after login; the tap, type and text helpers all
     * read from it.
     */
    private SetActivity screen;

    private void tap(String id) {
        screen.findViewById(JXResUtils.getId(id)).performClick();
    }

    private void type(String id, String text) {
        ((EditText) screen.findViewById(JXResUtils.getId(id))).setText(text);
    }

    /**
     * Reads the current text of a TextView looked up by its resource name.
     */
    private String text(String id) {
        return ((TextView) screen.findViewById(JXResUtils.getId(id))).getText().toString();
    }


    @Test
    public void settingsReachTheServerAndCheckTheirInput() {
        // Turns off the server's real-name check for this login, so the real-name dialog below can
        // just be closed.
        server().realNameSwitch = 0;
        ServerApplication.setMeta(RuntimeEnvironment.getApplication(), "ENABLE_ACCOUNT_LOGIN", true);
        AsdkServer.Account account = server().register("swordsman77", "pass2121", "");
        List<String> events = new ArrayList<>();
        Activity game = launchAndInit(events);
        login(game, events);
        AccountLoginActivity accountScreen = openStarted(game, AccountLoginActivity.class);
        ((EditText) find(accountScreen, "et_user_name")).setText("swordsman77");
        ((EditText) find(accountScreen, "et_password")).setText("pass2121");
        click(accountScreen, "btn_comfirm");
        // Closes the real-name dialog that still opens after the login form, without filling it
        // in.
        click(awaitDialog("et_id_number"), "iv_close");
        await("login", () -> events.contains("login " + account.accountid));

        JXActivityUtils.getInstance().setGameActivity(game);
        // The game activity must be registered before SetActivity is built.
        screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("swordsman77", text("tv_nickname"));
        // The nickname shows at once, but the member level and the editable nickname come from an
        // asynchronous user-info request.
        await("user info", () -> text("tv_viplevel").equals("会员等级：0") && text("tv_set_nick_name").equals("swordsman77"));

        // The nickname checks run in a fixed order: empty first, then spaces or special
        // characters, then the two-character minimum; each input here fails exactly one of them.
        tap("rl_set_nick");
        type("tv_set_nickname", "");
        tap("tv_set_commit");
        assertEquals("/昵称不能为空", text("tv_nick_warn"));
        type("tv_set_nickname", "剑 客");
        tap("tv_set_commit");
        assertEquals("/昵称不能含有特殊字符或空格", text("tv_nick_warn"));
        type("tv_set_nickname", "剑");
        tap("tv_set_commit");
        assertEquals("/昵称不能小于两个字符", text("tv_nick_warn"));
        type("tv_set_nickname", "剑客");
        tap("tv_set_commit");
        awaitToast("设置成功");
        assertEquals("剑客", text("tv_set_nick_name"));
        assertEquals("剑客", account.nickname);

        tap("rl_set_shouji");
        assertEquals("手机绑定", text("tv_set"));
        // A seven-digit number is refused before any code is asked for; the eleven-digit one is
        // then sent to the server.
        type("et_set_shouji", "1360000");
        tap("tv_get_yan");
        awaitToast("请输入正确的手机号");
        type("et_set_shouji", "13600002222");
        tap("tv_get_yan");
        await("code", () -> server().smsCode("13600002222") != null);
        // After the code is sent, the button turns into a countdown that ends with the retry
        // suffix.
        await("countdown", () -> text("tv_get_yan").endsWith("秒后重试"));
        type("et_set_yan", server().smsCode("13600002222"));
        tap("tv_set_shouji_commit");
        awaitToast("绑定成功");
        // The bound number is shown masked, keeping the first three and last four digits:
        // 13600002222 becomes 136****2222.
        assertEquals("136****2222", text("tv_set_shouji_"));
        assertEquals("13600002222", account.phone);

        tap("rl_set_shouji");
        // With a phone already bound, the same row opens in unbind mode, and a new code goes to
        // the bound number.
        assertEquals("解除绑定", text("tv_set"));
        tap("tv_get_yan");
        await("unbind code", () -> server().smsCode("13600002222") != null);
        type("et_set_yan", server().smsCode("13600002222"));
        tap("tv_set_shouji_commit");
        awaitToast("解绑成功");
        assertEquals("", text("tv_set_shouji_"));
        assertEquals("", account.phone);

        tap("rl_set_shiming");
        tap("tv_set_shiming_commit");
        awaitToast("请输入姓名");
        type("et_set_ming", "钱七");
        // Seventeen digits are refused as an ID number; the eighteen-digit value below is
        // accepted.
        type("et_set_zheng", "11010119900101123");
        tap("tv_set_shiming_commit");
        awaitToast("请输入正确的身份证号码");
        type("et_set_zheng", "110101199001011234");
        tap("tv_set_shiming_commit");
        awaitToast("认证成功");
        assertEquals("已实名", text("tv_set_shiming_"));
        assertEquals("110101199001011234", account.cardId);
        // The ID number must never show up in any logged message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("110101199001011234")));

        tap("rl_set_mima");
        tap("tv_set_mima_commit");
        awaitToast("请输入原密码");
        type("et_set_old_mima", "wrong-old");
        // The old password is not checked locally, so the short new password is refused first; the
        // server then refuses the wrong old password.
        type("et_set_new_mima", "123");
        tap("tv_set_mima_commit");
        awaitToast("新密码不合要求");
        type("et_set_new_mima", "newpass21");
        type("et_confirm_new_mima", "newpass22");
        tap("tv_set_mima_commit");
        awaitToast("确认密码错误");
        type("et_confirm_new_mima", "newpass21");
        // Two taps before the first answer: no spinner is left over.
        tap("tv_set_mima_commit");
        tap("tv_set_mima_commit");
        await("two answers", () -> ShadowToast.shownToastCount() == 2);
        awaitToast("原密码错误");
        // Running the queued main-thread work lets every dismiss run before the spinners are
        // checked.
        ShadowLooper.idleMainLooper();
        for (Dialog spinner : ShadowDialog.getShownDialogs()) {
            assertFalse(spinner.isShowing());
        }
        type("et_set_old_mima", "pass2121");
        tap("tv_set_mima_commit");
        awaitToast("修改成功");
        assertEquals("newpass21", account.password);
    }
}
