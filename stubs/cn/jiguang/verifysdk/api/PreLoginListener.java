// Stand-in for the carrier sign-in SDK (JVerification): the pre-login callback.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String message, JSONObject extra);
}
