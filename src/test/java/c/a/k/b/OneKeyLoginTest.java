/*
 * Runs the one-key login flow end to end under Robolectric against the test server. With a ready
 * SIM that holds a phone number, the auth dialog shows the masked number, and a click logs in
 * after the real-name dialog. The server then receives the expected report codes. The test next
 * logs out, clears stored user data and logs in again, this time choosing the other login way.
 * That choice must start PhoneLoginActivity without sending any login or cancel event to the game.
 * events collects the game's callback lines and is filled by the SdkTestHelper calls.
 */
package c.a.k.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.login;
import static testsupport.SdkTestHelper.server;
import static testsupport.SdkTestHelper.withText;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import app.util.UserDataManager;

import com.torsano.activity.PhoneLoginActivity;

import fly.fish.open.OpenASDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Report bodies begin with code=XXXX&, so the trailing & stops a code from matching a longer
     * one that starts with it, such as A00 against A000.
     */
    private boolean reported(String code) {
        return server().reports().stream().anyMatch(r -> r.startsWith("code=" + code + "&"));
    }

    @Test
    public void oneKeyLoginWithTheSimsNumberThenOtherLoginWithoutCancel() {
        Context app = RuntimeEnvironment.getApplication();
        // Both phone permissions are granted before launch so that the line number can be read.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // The expected masked form keeps the first three and last four digits: 139****7777.
        Shadows.shadowOf(telephony).setLine1Number("13900007777");
        Activity game = launchAndInit(events);
        await("pre-login", () -> a.isAbleOnekeyLogin);

        login(game, events);
        await("auth page", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本机号码一键登录") != null);
        Dialog page = ShadowDialog.getLatestDialog();
        assertNotNull(withText(page.getWindow().getDecorView(), "139****7777"));
        withText(page.getWindow().getDecorView(), "本机号码一键登录").performClick();
        // The real-name dialog is found by its id-number field, and a name and an id number are
        // filled in before confirming.
        Dialog realName = awaitDialog("et_id_number");
        ((EditText) find(realName, "et_name")).setText("赵六");
        ((EditText) find(realName, "et_id_number")).setText("110101199203031234");
        click(realName, "btn_comfirm");
        // The account id is looked up on the server by the SIM's number, so the login event must
        // name the account made for that number.
        String id = server().account("13900007777").accountid;
        await("login", () -> events.contains("login " + id));
        // Reports are sent asynchronously, so the codes are awaited instead of asserted at once.
        await("reports", () -> reported("A000") && reported("A014"));

        OpenASDK.logout(game);
        // Clearing stored user data as well as logging out means the second login starts with
        // nothing saved.
        UserDataManager.getInstance().clear(game);
        events.clear();
        login(game, events);
        // A new dialog object must be showing; the first page is compared by identity.
        await("auth page again", () -> ShadowDialog.getLatestDialog() != page && ShadowDialog.getLatestDialog().isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        withText(again.getWindow().getDecorView(), "其他登录方式").performClick();
        // Choosing the other way is expected to start PhoneLoginActivity from the game activity.
        assertEquals(PhoneLoginActivity.class.getName(), Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        await("page left", () -> !again.isShowing());
        assertFalse(a.isEnabled());
        // No login or cancel callback reaches the game, so leaving the page this way is not
        // reported to it as a cancel.
        assertTrue(events.isEmpty());
        await("report", () -> reported("A003"));
    }
}
