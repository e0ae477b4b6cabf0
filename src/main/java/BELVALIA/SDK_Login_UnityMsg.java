/*
 * Holds the lowercase "gamekey" value read from Unity's login message.
 */
package BELVALIA;

import SDKBase.UnityMsgBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_Login_UnityMsg extends UnityMsgBase {
    public String gamekey;

    public SDK_Login_UnityMsg(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    @Override
    public void decodeJson(JSONObject jsonObject) {
        try {
            // A missing key leaves gamekey unset and reports the error to Unity instead of
            // throwing it.
            gamekey = jsonObject.getString("gamekey"); 
        } catch (JSONException e) {
            UnityBridge.SendException2Unity(e.toString());
            e.printStackTrace();
        }
    }
}
