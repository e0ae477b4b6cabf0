/*
 * Holds the action code and scene value of an ad request, read from Unity's JSON message.
 */
package BELVALIA;

import SDKBase.UnityMsgBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_AD_UnityMsg extends UnityMsgBase {
    public String operate;
    public String sceneValue; 

    public SDK_AD_UnityMsg(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    @Override
    public void decodeJson(JSONObject jsonObject) {
        // Both keys are required by getString. If one is missing, reading stops at that point and
        // the error text goes to Unity instead of being thrown.
        try {
            operate = jsonObject.getString("operate");
            sceneValue = jsonObject.getString("sceneValue");
           
        } catch (JSONException e) {
            UnityBridge.SendException2Unity(e.toString());
            e.printStackTrace();
        }
    }
}
