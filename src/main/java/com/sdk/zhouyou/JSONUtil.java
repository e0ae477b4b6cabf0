/*
 * Reads a string or int from a JSONObject without throwing: a missing or mistyped key sends the
 * exception message to UnityBridge.SendException2Unity, prints the stack trace and returns null or
 * 0.
 */
package com.sdk.zhouyou;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * 获取JSONObject中键名为key的值
     */
    public static String getString(JSONObject object,String key){
        String result = null;
        try {
            result = object.getString(key);
        } catch (JSONException e) {
            UnityBridge.SendException2Unity(e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取JSONObject中键名为key的值
     */
    public static int getInt(JSONObject object,String key){
        // A returned 0 may be a real value or a failure.
        int result = 0;
        try {
            result = object.getInt(key);
        } catch (JSONException e) {
            UnityBridge.SendException2Unity(e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
