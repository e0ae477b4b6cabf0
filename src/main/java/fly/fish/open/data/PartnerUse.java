/*
 * Static helpers that give partner SDK adapters access to shared SDK state without holding it
 * themselves. The getters look up GlobalDataManager's global data for the given context on every
 * call and return one value from it, so they reflect the current state rather than a snapshot. The
 * HTTP helpers build a RequestConfig from a map, pass it to RequestUtils and return the string it
 * yields. The read and save helpers forward to SpUtil or SdkUtils.
 */
package fly.fish.open.data;

import android.content.Context;

import app.config.GlobalDataManager;
import app.network.RequestConfig;
import app.network.RequestUtils;
import app.util2.DeviceUtils;
import app.util2.SdkUtils;
import app.util2.SpUtil;

import fly.fish.open.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sdk给各方Sdk使用的工具类
 */
public class PartnerUse {

    /**
     * The call chains through getUserInfo, so if global data holds no user info it throws
     * NullPointerException.
     */
    public static String getAccountid(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getUserInfo().getAccountid();
    }

    public static String getAccsvrUrl(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getAddrInfo().accsvrUrl;
    }

    /**
     * No context is needed; it returns the application context held by SdkUtils.
     */
    public static Context getContext() {
        return SdkUtils.getAppContext();
    }

    public static String getCpid(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getCpid();
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getGameid(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getGameid();
    }

    public static String getOthersdkextdata1(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getAddrInfo().othersSdkExtData1;
    }

    public static String getOthersdkextdata2(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getAddrInfo().othersSdkExtData2;
    }

    public static String getOthersdkextdata3(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getAddrInfo().othersSdkExtData3;
    }

    /**
     * Unlike the other ext data getters, this one converts an object with toJson, so if
     * othersSdkExtData4 is missing it throws NullPointerException.
     */
    public static JSONObject getOthersdkextdata4(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getAddrInfo().othersSdkExtData4.toJson();
    }

    public static String getOthersdkextdata5(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getAddrInfo().othersSdkExtData5;
    }

    public static String getPayUrl(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getAddrInfo().payUrl;
    }

    /**
     * The map is wrapped in a JSONObject, and only its url and body entries are read; other keys
     * are dropped. For example, a map with a url and body a=1&b=2 yields a config with that url
     * and body a=1&b=2.
     */
    private static RequestConfig getRequestConfig(Map<String, Object> data) {
        JSONObject mJsonObject = new JSONObject(data);
        return new RequestConfig(JsonUtils.getString(mJsonObject, "url"), JsonUtils.getString(mJsonObject, "body"));
    }

    public static JSONObject getSuperInitInfo(Context context) {
        return GlobalDataManager.getInstance().getGlobalData(context).getSuperInitInfo().toJson();
    }

    public static String httpGET(Map<String, Object> data) {
        return RequestUtils.get(getRequestConfig(data));
    }

    /**
     * useDefParam goes to RequestUtils unchanged; this helper adds no parameters of its own.
     */
    public static String httpGETEncrypt(Map<String, Object> data, boolean useDefParam) {
        return RequestUtils.getEncrypted(getRequestConfig(data), useDefParam);
    }

    public static String httpPOST(Map<String, Object> data) {
        return RequestUtils.post(getRequestConfig(data));
    }

    public static String httpPOSTEncrypt(Map<String, Object> data, boolean useDefParam) {
        return RequestUtils.postEncrypted(getRequestConfig(data), useDefParam);
    }

    public static Object readObject(Context context, String key) {
        return SpUtil.getInstance(context).getObject(key);
    }

    public static String readPublisher(Context context) {
        return SdkUtils.getPublisher(context);
    }

    /**
     * value is passed to SpUtil.getString along with key, so SpUtil decides what comes back when
     * the key is missing.
     */
    public static String readString(Context context, String key, String value) {
        return SpUtil.getInstance(context).getString(key, value);
    }

    /**
     * Only Serializable values are accepted; readObject hands them back as a plain Object that
     * callers must cast.
     */
    public static void saveObject(Context context, String key, Serializable value) {
        SpUtil.getInstance(context).putObject(key, value);
    }

    public static void savePublisher(Context context, String value) {
        SdkUtils.setPublisher(context, value);
    }

    public static void saveString(Context context, String key, String value) {
        SpUtil.getInstance(context).putString(key, value);
    }
}
