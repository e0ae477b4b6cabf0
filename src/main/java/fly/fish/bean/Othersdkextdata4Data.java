/*
 * Serializable holder for a set of string switches and URLs plus two nested groups, fxlistData and
 * tzlistData. toJson copies only the ten top-level string fields into a JSONObject under lowercase
 * keys. The nested groups travel only through Java serialization and are never written to JSON.
 * The nested types are field-only containers with no behaviour.
 */
package fly.fish.bean;

import app.util2.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Othersdkextdata4Data implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = LogUtil.buildTag("Othersdkextdata4Data");
    public String zmState;
    public String zcState;
    public String mmState;
    public String smExt1;
    public String smExt2;
    public String yjLogin1;
    public String yjLogin2;
    public String ykState;
    public String yhUrl;
    public String ysUrl;
    public FxlistData fxlistData;
    public TzlistData tzlistData;

    /**
     * Builds a fresh object on each call. org.json drops a key whose value is null, so a field
     * left null is absent rather than present as null; with only ysUrl set, for example, the
     * result holds the single key "ysurl". If a put throws, the error is logged and the entries
     * added so far are returned.
     */
    public JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mmstate", mmState);
            jsonObject.put("smext1", smExt1);
            jsonObject.put("smext2", smExt2);
            jsonObject.put("yhurl", yhUrl);
            jsonObject.put("yjlogin1", yjLogin1);
            jsonObject.put("yjlogin2", yjLogin2);
            jsonObject.put("ykstate", ykState);
            jsonObject.put("ysurl", ysUrl);
            jsonObject.put("zcstate", zcState);
            jsonObject.put("zmstate", zmState);
        } catch (JSONException e) {
            LogUtil.error(TAG, "error: ", e);
        }
        return jsonObject;
    }

    public static class FxlistData implements Serializable {
        public String fxField2;
        public String fxField3;
        public String fxField4;
        public String fxField5;
        public String fxField6;
        public String fxField7;
        public String fxField8;
        public String fxField1;
    }

    /**
     * Holds six fixed slots, each of its own type; TzItemA has two fields and the other five have
     * three each.
     */
    public static class TzlistData implements Serializable {
        public TzItemA tzItemA;
        public TzItemB tzItemB;
        public TzItemC tzItemC;
        public TzItemD tzItemD;
        public TzItemE tzItemE;
        public TzItemF tzItemF;

        public static class TzItemF implements Serializable {
            public String field1;
            public String field2;
            public String field3;
        }

        public static class TzItemE implements Serializable {
            public String field1;
            public String field2;
            public String field3;
        }

        public static class TzItemD implements Serializable {
            public String field1;
            public String field2;
            public String field3;
        }

        public static class TzItemC implements Serializable {
            public String field1;
            public String field2;
            public String field3;
        }

        public static class TzItemB implements Serializable {
            public String field1;
            public String field2;
            public String field3;
        }

        public static class TzItemA implements Serializable {
            public String field1;
            public String field2;
        }
    }
}
