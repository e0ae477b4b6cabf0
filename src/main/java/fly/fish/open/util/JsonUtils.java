/*
 * Lets callers pull typed values out of JSON text or a JSONObject in one call. Every text overload
 * goes through parse and then delegates to an object overload, so they all share one set of rules
 * for missing or malformed input.
 */
package fly.fish.open.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values from JSON text or objects. Never throws: a bad text, a missing key or a null gives
 * the default (null, 0, false). An int read from text defaults to -1, which no caller takes for
 * success, so a reply that never came reads as a failure.
 */
public class JsonUtils {

    /**
     * Any parse failure, caught as JSONException or NullPointerException, becomes null, which
     * every caller below turns into its default.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static String getString(String json, String key) {
        return getString(parse(json), key, null);
    }

    public static String getString(String json, String key, String def) {
        return getString(parse(json), key, def);
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, null);
    }

    public static String getString(JSONObject object, String key, String def) {
        // The isNull check sends a JSON null to def instead of to text. A number comes back as its
        // text, so {"a":5} reads as "5".
        return object == null || !object.has(key) || object.isNull(key) ? def : object.optString(key, def);
    }

    /**
     * The text form defaults to -1 and the object form below to 0. optInt also converts numeric
     * strings, so {"n":"7"} gives 7.
     */
    public static int getInt(String json, String key) {
        return getInt(parse(json), key, -1);
    }

    public static int getInt(String json, String key, int def) {
        return getInt(parse(json), key, def);
    }

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JSONObject object, String key, int def) {
        return object == null ? def : object.optInt(key, def);
    }

    public static boolean getBoolean(String json, String key) {
        return getBoolean(parse(json), key, false);
    }

    public static boolean getBoolean(String json, String key, boolean def) {
        return getBoolean(parse(json), key, def);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean def) {
        return object == null ? def : object.optBoolean(key, def);
    }

    public static JSONObject getJSONObject(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.optJSONObject(key);
    }

    /**
     * An index out of range, or an element that is not an object, gives null.
     */
    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getJSONArray(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.optJSONArray(key);
    }
}
