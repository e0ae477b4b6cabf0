package SDKBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from Unity; a subclass reads its fields in decodeJson.
 */
public abstract class UnityMsgBase {

    public UnityMsgBase(JSONObject jsonObject) throws JSONException {
        decodeJson(jsonObject);
    }

    public abstract void decodeJson(JSONObject jsonObject);
}
