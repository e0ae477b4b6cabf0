/*
 * Names the phone's mobile network operator as "CM", "CU", "CT" or "UNKNOWN". f takes what c
 * returns when it is one of the three codes and no cellular network has been lost since. Otherwise
 * d asks g, then d.d, and hands a recognised code and the current time to i.a(). a(Context)
 * registers the callback that sets the loss flags.
 */
package cn.jiguang.verifysdk.i;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.verifysdk.b.i;
import cn.jiguang.verifysdk.e.g;

import org.json.JSONObject;

public class c {
    /**
     * Set true when a cellular network is lost; f then asks d once instead of using c, and clears
     * it.
     */
    public static boolean a = false;
    public static boolean b = false;

    /**
     * Registers the loss callback on Lollipop and later, for networks with internet capability and
     * cellular transport; earlier versions register nothing. Any throwable is caught, so the
     * caller never sees it.
     */
    public static void a(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new NetworkRequest.Builder();
            }
            if (connectivityManager == null) {
                o.b("AndroidOperatorUtils", "ConnectivityManager is null"
                        + connectivityManager + "ConnectivityManager:" + context);
                return;
            }
            NetworkRequest request = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                request = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectivityManager.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        o.b("AndroidOperatorUtils", "onLost");
                        c.a = true;
                        c.b = true;
                    }
                });
            }
        } catch (Throwable e) {
            o.h("AndroidOperatorUtils", "updateCacheListener error:" + e);
        }
    }

    /**
     * Returns whatever connectManager.c() answers; if getting or casting that object fails, the
     * result is true.
     */
    public static boolean b(Context context) {
        try {
            cn.jiguang.verifysdk.e.a.a.b.a connectManager =
                    (cn.jiguang.verifysdk.e.a.a.b.a) cn.jiguang.verifysdk.e.a.a.b.a.a(context);
            return connectManager.c();
        } catch (Throwable e) {
            o.a("AndroidOperatorUtils", "isMobileDataEnabled" + e.toString());
            return true;
        }
    }

    public static String c(Context context) {
        // The age in milliseconds of the time i.a().c(context) gives. Under 180000 (3 × 60 × 1000)
        // it returns i.a().a(context): a stamp 100000 ms old returns that value, one 200000 ms old
        // gives "UNKNOWN". A future stamp gives a negative age and also passes.
        long cacheTime = System.currentTimeMillis() - i.a().c(context);
        if (cacheTime < 3 * 60 * 1000) {
            return i.a().a(context);
        }
        return "UNKNOWN";
    }

    public static String d(Context context) {
        String netOperator = "UNKNOWN";
        try {
            netOperator = g(context);
            o.a("AndroidOperatorUtils", "[getOperatorFromCM] netOperator = " + netOperator);
            // d.d is tried only when g could not name the operator.
            if ("UNKNOWN".equals(netOperator)) {
                netOperator = d.d(context);
            }
        } catch (Throwable e) {
            o.h("AndroidOperatorUtils", "getNetOperator error:" + e);
        }
        cn.jiguang.verifysdk.test.a.h(7007, "网络运营商", netOperator);
        // Only the three recognised codes go to i.a() with the current time; no call is made for
        // any other answer.
        if (!TextUtils.isEmpty(netOperator) && (netOperator.equals("CM") || netOperator.equals("CU") || netOperator.equals("CT"))) {
            long cmTime = System.currentTimeMillis();
            i.a().a(context, cmTime);
            i.a().a(context, netOperator);
        }
        return netOperator;
    }

    public static void e(Context context) {
        i.a().a(context, "");
    }

    public static String f(Context context) {
        String netOperator = c(context);
        // Example: c gives "CU" and no loss is marked, so "CU" is returned without calling d; if c
        // gives "UNKNOWN" or a is true, d runs.
        if (!a && (netOperator.equals("CM") || netOperator.equals("CU") || netOperator.equals("CT"))) {
            o.a("AndroidOperatorUtils", "getNetOperator from cache netOperator=:" + netOperator);
            return netOperator;
        }
        netOperator = d(context);
        // Cleared after d, whatever d found, so one loss forces one new query.
        a = false;
        o.a("AndroidOperatorUtils", "getNetOperator from api netOperator=:" + netOperator);
        return netOperator;
    }

    /**
     * Maps operatortype from the JSON of g.c(context).d(context): "1" to CM, "2" to CU, "3" to CT.
     * A missing key reads as "" through optString and gives UNKNOWN, as do a null g, null JSON or
     * any throwable.
     */
    private static String g(Context context) {
        try {
            g cb = g.c(context);
            if (cb != null) {
                JSONObject jobj = cb.d(context);
                o.b("AndroidOperatorUtils", "getOperatorFromCM :" + jobj);
                if (null != jobj) {
                    String operatortype = jobj.optString("operatortype");

                    switch (operatortype) {
                        case "1":
                            return "CM";
                        case "2":
                            return "CU";
                        case "3":
                            return "CT";
                        default:
                            return "UNKNOWN";
                    }
                }

            }
        } catch (Throwable e) {
            o.h("AndroidOperatorUtils", "getOperatorFromCM error:" + e);
        }
        return "UNKNOWN";
    }
}
