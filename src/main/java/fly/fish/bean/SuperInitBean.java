/*
 * Serializable settings bean whose toJson exports nine of its fields as a JSONObject. code,
 * field4, field5, field15 and field16 are held but not exported.
 */
package fly.fish.bean;

import app.util2.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperInitBean implements Serializable {
    private static final String TAG = LogUtil.buildTag("SuperInitBean");
    private static final long serialVersionUID = 1L;
    public int code;
    public String qxUrl;
    public String ysUrl;
    public String yhUrl;
    /**
     * The four flags default to false and, being primitives, are always written by toJson.
     */
    public boolean isEnableOneKeyLogin = false;
    public boolean isEnableRequestPermission = false;
    public boolean enableToutiaoReport = false;
    public boolean isEnableFormalMode = false;
    /**
     * Because this defaults to an empty string rather than null, its key stays in the toJson
     * output even when it is never assigned, since org.json removes keys put with a null value.
     */
    public String qqContactWay = "";
    public String toutiaoReportUrl = "";
    public String field4;
    public String field5;
    public String field15;
    public String field16;

    public JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qxurl", qxUrl);
            jsonObject.put("ysurl", ysUrl);
            jsonObject.put("yhurl", yhUrl);
            jsonObject.put("isEnableOneKeyLogin", isEnableOneKeyLogin);
            jsonObject.put("isEnableRequestPermission", isEnableRequestPermission);
            jsonObject.put("enableToutiaoReport", enableToutiaoReport);
            jsonObject.put("isEnableFormalMode", isEnableFormalMode);
            jsonObject.put("qqContactWay", qqContactWay);
            jsonObject.put("toutiaoReportUrl", toutiaoReportUrl);
        } catch (JSONException e) {
            LogUtil.error(TAG, "error: ", e);
        }
        return jsonObject;
    }
}
