/*
 * Sets the SIM state, the operator code and the mobile-data setting through Robolectric's shadow
 * TelephonyManager. It then checks the strings and flags returned by the calls under test. The
 * calls also depend on a stored time and on network callbacks, which are driven by hand through
 * the shadow ConnectivityManager.
 */
package cn.jiguang.verifysdk.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import cn.jiguang.verifysdk.b.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class OperatorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's TelephonyManager, through which each test sets the SIM state,
     * the operator and the data setting.
     */
    private final ShadowTelephonyManager sim = Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

    @Test
    public void operatorComesFromTheSimAndIsCachedForThreeMinutes() {
        // With no SIM ready, the expected answers are UNKNOWN and an empty string.
        assertEquals("UNKNOWN", c.f(context));
        assertEquals("", i.a().a(context));

        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimOperator("46001");
        assertEquals("CU", c.f(context));
        sim.setSimOperator("46000");
        // Changing the operator alone is expected to leave the earlier answer, CU, in line with
        // the three minutes in the test's name.
        assertEquals("CU", c.f(context));
        // Passes a time four minutes in the past, beyond those three minutes; the next read is
        // then expected to give CM.
        i.a().a(context, System.currentTimeMillis() - 4 * 60 * 1000);
        assertEquals("CM", c.f(context));

        sim.setSimOperator("46011");
        c.a(context);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network callback registered with the shadow ConnectivityManager is told that the
        // network was lost. After that the static flag is expected to be true, and the next read
        // is expected to give the new operator and clear the flag.
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        assertTrue(c.a);
        assertEquals("CT", c.f(context));
        assertFalse(c.a);
    }

    @Test
    public void mobileDataState() {
        sim.setDataEnabled(false);
        assertFalse(c.b(context));
        sim.setDataEnabled(true);
        assertTrue(c.b(context));
    }
}
