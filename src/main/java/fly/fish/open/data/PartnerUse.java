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
     * Each getter reads the current game data on every call and caches nothing, so it returns
     * whatever is stored at that moment.
     */
    public static String getAccountid(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getUserInfo().getAccountid();
    }

    public static String getAccsvrUrl(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getServerConfig().accsvrUrl;
    }

    /**
     * Unlike the other getters this takes no Context. It returns the one held by SdkUtils.
     */
    public static Context getContext() {
        return SdkUtils.getContext();
    }

    public static String getCpid(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getCpid();
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getGameid(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getGameid();
    }

    public static String getOthersdkextdata1(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getServerConfig().othersdkextdata1;
    }

    public static String getOthersdkextdata2(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getServerConfig().othersdkextdata2;
    }

    public static String getOthersdkextdata3(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getServerConfig().othersdkextdata3;
    }

    public static JSONObject getOthersdkextdata4(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getServerConfig().othersdkextdata4.toJson();
    }

    public static String getOthersdkextdata5(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getServerConfig().othersdkextdata5;
    }

    public static String getPayUrl(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getServerConfig().payUrl;
    }

    /**
     * Only the "url" and "body" keys of the map are read. Any other entries are ignored.
     */
    private static RequestConfig getRequestConfig(Map<String, Object> data) {
        JSONObject mJsonObject = new JSONObject(data);
        RequestConfig mRequestConfig = new RequestConfig(JsonUtils.getString(mJsonObject, "url"), JsonUtils.getString(mJsonObject, "body"));
        return mRequestConfig;
    }

    public static JSONObject getSuperInitInfo(Context context) {
        return GlobalDataManager.getInstance().getGameData(context).getSuperInitInfo().toJson();
    }

    /**
     * The four http helpers differ only in the RequestUtils call. Each builds its config from the
     * same two map keys.
     */
    public static String httpGET(Map<String, Object> data) {
        return RequestUtils.get(getRequestConfig(data));
    }

    public static String httpGETEncrypt(Map<String, Object> data, boolean useDefParam) {
        return RequestUtils.getEncrypt(getRequestConfig(data), useDefParam);
    }

    public static String httpPOST(Map<String, Object> data) {
        return RequestUtils.post(getRequestConfig(data));
    }

    public static String httpPOSTEncrypt(Map<String, Object> data, boolean useDefParam) {
        return RequestUtils.postEncrypt(getRequestConfig(data), useDefParam);
    }

    /**
     * Returns Object, so the caller must cast it to the type saved under the same key with
     * saveObject.
     */
    public static Object readObject(Context context, String key) {
        return SpUtil.getInstance(context).readObject(key);
    }

    public static String readPublisher(Context context) {
        return SdkUtils.readPublisher(context);
    }

    public static void readString(Context context, String key, String value) {
        SpUtil.getInstance(context).readString(key, value);
    }

    /**
     * Only Serializable values are accepted, so objects such as UserInfo can be stored whole.
     */
    public static void saveObject(Context context, String key, Serializable value) {
        SpUtil.getInstance(context).saveObject(key, value);
    }

    public static void savePublisher(Context context, String value) {
        SdkUtils.savePublisher(context, value);
    }

    public static void saveString(Context context, String key, String value) {
        SpUtil.getInstance(context).saveString(key, value);
    }
}
