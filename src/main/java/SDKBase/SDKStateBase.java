package SDKBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler of one operation type.
 */
public abstract class SDKStateBase {
    public SDKManagerBase mSdkManager;

    public abstract void OnRecMsg(JSONObject jsonObject) throws JSONException;
}
