package fly.fish.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.openStarted;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import app.config.GlobalDataManager;

import com.torsano.activity.PhoneLoginActivity;

import fly.fish.open.OpenASDK;
import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.AInitListener;
import fly.fish.open.impl.ALoginListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void launchInitAndPhoneCodeLoginWithRealName() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OpenASDK.onCreate(game);
        Dialog privacy = awaitDialog("tv_permission");
        click(privacy, "btn_comfirm");

        OpenASDK.init(game, "1001", "2001", "dhxj-game-key", "dhxj", false, new AInitListener() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFail(String data) {
                events.add("init fail " + data);
            }
        });
        await("init", () -> events.contains("init"));

        OpenASDK.login(game, new ALoginListener() {
            @Override
            public void onFail(String msg) {
                events.add("login fail " + msg);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                events.add("login " + userInfo.getAccountid());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onLogout() {
            }
        });
        PhoneLoginActivity login = openStarted(game, PhoneLoginActivity.class);
        ((EditText) find(login, "et_phone")).setText("13800001111");
        click(login, "btn_comfirm");
        await("code sent", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find(login, "et_phone_code")).setText(server().smsCode("13800001111"));

        Dialog realName = awaitDialog("et_id_number");
        ((EditText) find(realName, "et_name")).setText("张三");
        ((EditText) find(realName, "et_id_number")).setText("110101199001011234");
        click(realName, "btn_comfirm");

        String accountId = server().account("13800001111").accountid;
        await("login", () -> events.contains("login " + accountId));
        assertTrue(login.isFinishing());
        assertEquals(accountId, GlobalDataManager.getInstance().getGlobalData(game).getUserInfo().getAccountid());
        await("attribution", () -> server().reports().contains("event=login&data=" + accountId));
    }
}
