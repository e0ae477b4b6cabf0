// Stand-in for the carrier sign-in SDK's China Mobile helper, which is not on this device: c gives
// none, so the operator is read from the SIM.
package cn.jiguang.verifysdk.e;

import android.content.Context;

import org.json.JSONObject;

public class g {
    public static g c(Context context) {
        return null;
    }

    public JSONObject d(Context context) {
        return null;
    }
}
