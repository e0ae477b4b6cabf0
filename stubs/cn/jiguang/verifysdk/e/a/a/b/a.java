// Stand-in for the carrier sign-in SDK's internal connection manager: c tells whether mobile data
// is on.
package cn.jiguang.verifysdk.e.a.a.b;

import android.content.Context;
import android.telephony.TelephonyManager;

public class a {
    private final TelephonyManager telephony;

    private a(Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static Object a(Context context) {
        return new a(context);
    }

    public boolean c() {
        return telephony.isDataEnabled();
    }
}
