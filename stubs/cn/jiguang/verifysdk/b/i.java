// Stand-in for the carrier sign-in SDK's internal operator cache, kept in SharedPreferences: the
// operator and the time it was read.
package cn.jiguang.verifysdk.b;

import android.content.Context;
import android.content.SharedPreferences;

public class i {
    private static final i instance = new i();

    public static i a() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jv_operator_cache", Context.MODE_PRIVATE);
    }

    public String a(Context context) {
        return prefs(context).getString("operator", "");
    }

    public void a(Context context, String operator) {
        prefs(context).edit().putString("operator", operator).apply();
    }

    public long c(Context context) {
        return prefs(context).getLong("time", 0);
    }

    public void a(Context context, long time) {
        prefs(context).edit().putLong("time", time).apply();
    }
}
