/*
 * Checks that, with no SIM set up, login skips the one-key page and starts PhoneLoginActivity.
 * Waiting for the verify SDK's init to succeed comes first, so the login decision is made after
 * that answer.
 */
package c.a.k.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.login;

import android.app.Activity;

import com.torsano.activity.PhoneLoginActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OneKeyNoSimTest {

    @Test
    public void withoutASimTheLoginFallsThroughToThePhoneScreen() {
        Activity game = launchAndInit(new ArrayList<>());
        // Polls until JVerificationInterface reports that init succeeded.
        await("pre-login answered", () -> cn.jiguang.verifysdk.api.JVerificationInterface.isInitSuccess());
        login(game, new ArrayList<>());
        assertFalse(a.isAbleOnekeyLogin);
        assertEquals(PhoneLoginActivity.class.getName(), Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
