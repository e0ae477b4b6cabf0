// Stand-in for the carrier sign-in SDK's internal connection manager: c tells whether mobile data
// is on.
package cn.jiguang.verifysdk.e.a.a.b;

import android.content.Context;
import android.telephony.TelephonyManager;

public class a_2 {
    private final TelephonyManager telephony;

    private a_2(Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static Object a(Context context) {
        return new a_2(context);
    }

    public boolean c() {
        return telephony.isDataEnabled();
    }
}
