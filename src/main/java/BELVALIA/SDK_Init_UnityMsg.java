/*
 * Holds the four initialization parameters read from Unity's JSON message.
 */
package BELVALIA;

import SDKBase.UnityMsgBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_Init_UnityMsg extends UnityMsgBase {
    public String cpid;
    public String gameid;
    public String gamekey;
    public String gamename;
    //初始化参数

    public SDK_Init_UnityMsg(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    @Override
    public void decodeJson(JSONObject jsonObject) {
        // The keys are read in this order, and the first missing one stops reading, leaving the
        // later fields unset. The error text is sent to Unity rather than thrown, so init may
        // still run with null values.
        try {
            cpid = jsonObject.getString("cpid");
            gameid = jsonObject.getString("gameid");
            gamekey = jsonObject.getString("gamekey");
            gamename = jsonObject.getString("gamename");
        } catch (JSONException e) {
            UnityBridge.SendException2Unity(e.toString());
            e.printStackTrace();
        }
    }
}
