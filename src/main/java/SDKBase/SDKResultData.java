/*
 * Builds the JSON string sent back to Unity for one operation: the type's numeric index, the
 * result, and each entry of an optional Bundle as an extra top-level key.
 */
package SDKBase;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result for Unity: the operation type's index, the outcome and the bundle's values.
 */
public class SDKResultData {
    private final enSDKOperateType type;
    private final enSDKOperateResult result;
    private final Bundle extra;

    public SDKResultData(enSDKOperateType type, enSDKOperateResult result) {
        // The two-argument form passes an empty Bundle, so no extra keys appear.
        this(type, result, new Bundle());
    }

    public SDKResultData(enSDKOperateType type, enSDKOperateResult result, Bundle extra) {
        this.type = type;
        this.result = result;
        this.extra = extra;
    }

    public String GetJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enSDKOperateType", type.getIndex());
            // The enum is stored as an object; toString writes it by its name, e.g.
            // "enOperateResult_OK".
            json.put("operateResult", result);
            for (String key : extra.keySet()) {
                // A bundle key named enSDKOperateType or operateResult overwrites the value put
                // above.
                json.put(key, extra.get(key));
            }
        } catch (JSONException e) {
            // put's checked JSONException is rethrown unchecked, so GetJson declares none.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
