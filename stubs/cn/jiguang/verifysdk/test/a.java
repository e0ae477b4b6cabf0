// Stand-in for the carrier sign-in SDK's internal test log: h records a check's code, name and
// value.
package cn.jiguang.verifysdk.test;

import android.util.Log;

public class a {
    public static void h(int code, String name, String value) {
        Log.d("JVerifyTest", code + " " + name + ": " + value);
    }
}
