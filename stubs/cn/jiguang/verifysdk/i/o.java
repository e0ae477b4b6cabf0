// Stand-in for the carrier sign-in SDK's internal log: a debug, b info, h error lines.
package cn.jiguang.verifysdk.i;

import android.util.Log;

public class o {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void h(String tag, String msg) {
        Log.e(tag, msg);
    }
}
