// Stand-in for the carrier sign-in SDK's internal SIM reader: the operator (CM, CU, CT) from the
// SIM's MCC and MNC, or UNKNOWN.
package cn.jiguang.verifysdk.i;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class d {
    private static final List<String> CM = Arrays.asList("46000", "46002", "46004", "46007", "46008", "46020");
    private static final List<String> CU = Arrays.asList("46001", "46006", "46009");
    private static final List<String> CT = Arrays.asList("46003", "46005", "46011");

    public static String d(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "UNKNOWN";
        }
        String simOperator = telephony.getSimOperator();
        return CM.contains(simOperator) ? "CM" : CU.contains(simOperator) ? "CU" : CT.contains(simOperator) ? "CT" : "UNKNOWN";
    }
}
