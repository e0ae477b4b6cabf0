/*
 * Issues the SDK's server calls, each on a new thread, and hands the results to an HttpCallBack on
 * the main thread through SdkUtils.runOnMainThread. Each method builds a RequestConfig, sends it
 * through RequestUtils (encrypted POSTs with custom headers, or plain GETs for init and update
 * checks) and reads fields from the JSON reply with JsonUtils. The order-query, pay and login
 * calls read their host from the AddrInfo in GlobalData, and pay also reads the stored UserInfo,
 * so that data must be in place before they run. initSdk resets and rewrites that shared
 * GlobalData and saves its cache. The success test differs by call: code 0, code 1, code not -1,
 * or updateStatus not -1.
 */
package app.network;

import android.content.Context;

import app.config.Constants;
import app.config.GlobalDataManager;
import app.order.OrderInfo;
import app.order.ResponseInfo;
import app.util2.AppUtils2;
import app.util2.SdkUtils;

import fly.fish.bean.AddrInfo;
import fly.fish.bean.Othersdkextdata4Data;
import fly.fish.bean.ReplaceInfo;
import fly.fish.bean.SuperInitBean;
import fly.fish.data.GlobalData;
import fly.fish.open.bean.PayInfo;
import fly.fish.open.bean.UserInfo;
import fly.fish.open.util.FileUtils;
import fly.fish.open.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkRequests {

    /**
     * Polls the order's payment status up to ten times on one worker thread and posts each reading
     * to onResult, so a caller can receive several -1 values before the final one.
     */
    public static void queryOrderStatus(Context context, String orderId, HttpCallBack<Integer> callback) {
        new Thread(() -> {
            for (int i = 0; i < 10; i++) {
                String host = GlobalDataManager.getInstance().getGlobalData(context).getAddrInfo().payUrl;

                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("exorderno", orderId);
                JSONObject params = new JSONObject(paramMap);
                RequestConfig config = new RequestConfig();
                // The host is joined to the query part with no separator added, so the stored host
                // value must already end where a parameter can begin. The same holds for every
                // host-plus-gameparam URL in this class.
                config.setUrl(host + "gameparam=sec_confirmation");
                // The body is the JSON text of the map, for example {"exorderno":"123"}, which
                // postEncrypted then encrypts with the default key.
                config.setBody(params.toString());

                String result = RequestUtils.postEncrypted(config, false);
                int status = JsonUtils.getInt(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                // Any non-zero code ends polling at once and goes to showError with the server
                // message instead of onResult.
                if (status != 0) {
                    SdkUtils.runOnMainThread(() -> {
                        callback.showError(msg);
                    });
                    break;
                }
                int payStatus = JsonUtils.getInt(result, "data");
                // -1 means the payment is not settled yet. On attempts 0 to 8 it is reported and
                // the thread sleeps before retrying; on attempt 9, or for any other status, the
                // value is reported and the loop ends.
                if (payStatus == -1 && i != 9) {
                    SdkUtils.runOnMainThread(() -> {
                        callback.onResult(payStatus);
                    });
                    try {
                        // The wait grows by one second per attempt, from 1 s after the first poll
                        // to 9 s after the ninth, up to 45 s in total.
                        Thread.sleep((i + 1) * 1000);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    SdkUtils.runOnMainThread(() -> {
                        callback.onResult(payStatus);
                    });
                    break;
                }
            }
        }).start();
    }

    /**
     * Creates a server-side order from the OrderInfo and delivers a PayInfo that combines order
     * fields with the server's order id, notify URL and extra data.
     */
    public static void requestPay(Context context, OrderInfo orderInfo, HttpCallBack<PayInfo> callback) {
        new Thread(() -> {
            GlobalData globalData = GlobalDataManager.getInstance().getGlobalData(context);
            String host = globalData.getAddrInfo().payUrl;

            Map<String, Object> paramMap = new HashMap<>();
            // sum takes the order's billing point and myfeepoint takes its price. The PayInfo
            // below crosses them back the same way.
            paramMap.put("sum", orderInfo.getBillingPoint());
            paramMap.put("callbackurl", orderInfo.getPayCallback());
            paramMap.put("customorderid", orderInfo.getOrderId());
            paramMap.put("desc", orderInfo.getProductDesc());
            // The account is read from the stored UserInfo with no null check, so a logged-in user
            // must be in GlobalData before this runs.
            paramMap.put("account", globalData.getUserInfo().getAccountid());
            paramMap.put("myfeepoint", orderInfo.getPrice());
            paramMap.put("custominfo", orderInfo.getCustominfo());
            paramMap.put("extdata", orderInfo.getExtend());

            JSONObject params = new JSONObject(paramMap);
            RequestConfig config = new RequestConfig();
            config.setUrl(host + "gameparam=othersdkpay");
            config.setBody(params.toString());

            String result = RequestUtils.postEncrypted(config, false);
            int status = JsonUtils.getInt(result, "code");
            String msg = JsonUtils.getString(result, "msg");
            if (status == 0) {
                // The data object is extracted on the worker thread, and only the copy into
                // PayInfo runs on the main thread.
                JSONObject jsonObject = JsonUtils.getJSONObject(result, "data");
                SdkUtils.runOnMainThread(() -> {
                    PayInfo payInfo = new PayInfo();
                    payInfo.setPrice(orderInfo.getBillingPoint());
                    payInfo.setBillingPoint(orderInfo.getPrice());
                    payInfo.setProductDesc(orderInfo.getProductDesc());
                    payInfo.setCustominfo(orderInfo.getCustominfo());
                    payInfo.setOrderId(JsonUtils.getString(jsonObject, "orderid"));
                    payInfo.setPayCallbackUrl(JsonUtils.getString(jsonObject, "paynotifyurl"));
                    payInfo.setExtdata1(JsonUtils.getString(jsonObject, "extdata1"));
                    payInfo.setExtdata2(JsonUtils.getString(jsonObject, "extdata2"));
                    payInfo.setExtdata3(JsonUtils.getString(jsonObject, "extdata3"));
                    callback.onResult(payInfo);
                });
            } else {
                SdkUtils.runOnMainThread(() -> {
                    callback.showError(msg);
                });
            }
        }).start();
    }

    /**
     * Asks for replacement or update details keyed by this app's version code, and always answers
     * through onResult, never showError.
     */
    public static void getReplaceInfo(Context context, HttpCallBack<ReplaceInfo> callback) {
        new Thread(() -> {
            StringBuffer params = new StringBuffer();
            // The body is a form pair such as version_appVersion=12, encrypted with the fixed key
            // before sending.
            params.append("version_appVersion").append("=").append(AppUtils2.getVersionCode(context));

            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setUrl(Constants.ApiUrls.cachedHostParam + "gameparam=replace");
            requestConfig.setBody(String.valueOf(params));

            String result = RequestUtils.postEncrypted(requestConfig, true);
            int code = JsonUtils.getInt(result, "code");
            String msg = JsonUtils.getString(result, "msg");
            ReplaceInfo.UpdateInfo updateInfo = new ReplaceInfo.UpdateInfo();
            // Success here is code 1. For any other code, or a missing data object, the UpdateInfo
            // keeps its default fields and is still delivered with the code and msg.
            if (code == 1) {
                JSONObject jsonObject = JsonUtils.getJSONObject(result, "data");
                if (jsonObject != null) {
                    updateInfo.verDesc = JsonUtils.getString(jsonObject, "verdesc");
                    updateInfo.appVersion = JsonUtils.getString(jsonObject, "appVersion");
                    updateInfo.updateUrl = JsonUtils.getString(jsonObject, "updateUrl");
                }
            }

            ReplaceInfo replaceInfo = new ReplaceInfo(code, msg, updateInfo);
            SdkUtils.runOnMainThread(() -> {
                callback.onResult(replaceInfo);
            });
        }).start();
    }

    /**
     * Checks an account id and session id with the account server. On code 0 it returns a UserInfo
     * built from the account object nested in data.
     */
    public static void validateLogin(Context context, String accountid, String sessionid, String extend, HttpCallBack<UserInfo> callback) {
        new Thread(() -> {
            GlobalData globalData = GlobalDataManager.getInstance().getGlobalData(context);
            String host = globalData.getAddrInfo().accsvrUrl;

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("username", accountid);
            paramMap.put("sessionid", sessionid);
            paramMap.put("extend", extend);

            JSONObject params = new JSONObject(paramMap);
            RequestConfig config = new RequestConfig();
            config.setUrl(host + "gameparam=othersdkloginvalid");
            config.setBody(params.toString());

            String result = RequestUtils.postEncrypted(config, false);
            int status = JsonUtils.getInt(result, "code");
            String msg = JsonUtils.getString(result, "msg");
            if (status == 0) {
                JSONObject jsonObject = JsonUtils.getJSONObject(result, "data");
                // account sits inside data, so data is turned back into text and looked up by key.
                JSONObject account = JsonUtils.getJSONObject(jsonObject.toString(), "account");
                UserInfo userInfo = new UserInfo();
                userInfo.setSessionid(JsonUtils.getString(account, "sessionid"));
                userInfo.setAccountid(JsonUtils.getString(account, "accountid"));
                userInfo.setExtdata1(JsonUtils.getString(account, "extdata1"));
                userInfo.setExtdata2(JsonUtils.getString(account, "extdata2"));
                SdkUtils.runOnMainThread(() -> {
                    callback.onResult(userInfo);
                });
            } else {
                SdkUtils.runOnMainThread(() -> {
                    callback.showError(msg);
                });
            }
        }).start();
    }

    /**
     * Fetches the startup settings with a plain GET, stores them in freshly reset GlobalData,
     * saves the cache and then reports the result.
     */
    public static void initSdk(Context context, HttpCallBack<SuperInitBean> callback) {
        new Thread(() -> {
            // The publisher comes from the first line of an asset file. It is stored through
            // SdkUtils before it is sent as the pub parameter.
            String publisher = FileUtils.readAssetsFirstLine(context, "AsdkPublisher.txt");

            SdkUtils.setPublisher(context, publisher);

            StringBuffer params = new StringBuffer();
            // Produces a query such as
            // pub=p&versionName=1.0&versionCode=3&packname=com.example.game, with values not
            // URL-encoded, which get appends after a question mark.
            params.append("pub").append("=").append(publisher)
                    .append("&versionName").append("=").append(AppUtils2.getVersionName(context))
                    .append("&versionCode").append("=").append(AppUtils2.getVersionCode(context))
                    .append("&packname").append("=").append(context.getPackageName());

            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setUrl(Constants.ApiUrls.cachedGameParam);
            requestConfig.setBody(params.toString());

            String result = RequestUtils.get(requestConfig);

            SuperInitBean superInitBean = new SuperInitBean();
            superInitBean.code = JsonUtils.getInt(result, "code");
            // When msg cannot be read from the reply, field4 gets a fallback network-error text,
            // the same text showError displays below.
            superInitBean.field4 = JsonUtils.getString(result, "msg", "网络异常，请重试~~");
            superInitBean.field5 = JsonUtils.getString(result, "state");
            superInitBean.qxUrl = JsonUtils.getString(result, "qxurl");
            superInitBean.ysUrl = JsonUtils.getString(result, "ysurl");
            superInitBean.yhUrl = JsonUtils.getString(result, "yhurl");
            superInitBean.isEnableFormalMode = JsonUtils.getBoolean(result, "ischeck");
            superInitBean.isEnableOneKeyLogin = JsonUtils.getBoolean(result, "jgcheck");
            superInitBean.isEnableRequestPermission = JsonUtils.getBoolean(result, "isrequ");
            // istt defaults to true when the key is missing, while the other flags fall back to
            // JsonUtils's own default.
            superInitBean.enableToutiaoReport = JsonUtils.getBoolean(result, "istt", true);
            superInitBean.field15 = JsonUtils.getString(result, "oatime");
            superInitBean.field16 = JsonUtils.getString(result, "oakey");
            superInitBean.qqContactWay = JsonUtils.getString(result, "smkf");
            superInitBean.toutiaoReportUrl = JsonUtils.getString(result, "ttsb");

            // Reset runs before the bean is stored so that the reset cannot discard it, and
            // saveCache runs after so the cache includes it. This sequence runs whether or not the
            // request succeeded.
            GlobalDataManager.getInstance().resetData(context, false);
            GlobalDataManager.getInstance().getGlobalData(context).setSuperInitInfo(superInitBean);
            GlobalDataManager.getInstance().saveCache(context);
            SdkUtils.runOnMainThread(() -> {
                // Only code -1 counts as failure; any other code reaches onResult.
                if (superInitBean.code != -1) {
                    callback.onResult(superInitBean);
                } else {
                    callback.showError(superInitBean.field4);
                }
            });
        }).start();
    }

    /**
     * Fetches service addresses and third-party settings, then passes an AddrInfo to onResult, or
     * null when code is not 0. It never calls showError.
     */
    public static void getAddrInfo(Context context, HttpCallBack<AddrInfo> callback) {
        new Thread(() -> {
            RequestConfig config = new RequestConfig();
            config.setUrl(Constants.ApiUrls.cachedHostParam + "gameparam=getaddr");
            // With an empty body, postEncrypted skips encryption and posts nothing, but it still
            // decrypts the reply with the fixed key.
            config.setBody("");

            String result = RequestUtils.postEncrypted(config, true);
            int code = JsonUtils.getInt(result, "code");
            AddrInfo addrInfo = null;
            if (code == 0) {
                addrInfo = new AddrInfo();
                JSONObject jsonObject = JsonUtils.getJSONObject(result, "data");
                addrInfo.accsvrUrl = JsonUtils.getString(jsonObject, "accsvrurl");
                addrInfo.payUrl = JsonUtils.getString(jsonObject, "payurl");
                addrInfo.bbsUrl = JsonUtils.getString(jsonObject, "bbsurl");
                addrInfo.alipayCbUrl = JsonUtils.getString(jsonObject, "alipaycb");
                addrInfo.othersSdkExtData1 = JsonUtils.getString(jsonObject, "othersdkextdata1");
                addrInfo.othersSdkExtData2 = JsonUtils.getString(jsonObject, "othersdkextdata2");
                addrInfo.othersSdkExtData3 = JsonUtils.getString(jsonObject, "othersdkextdata3");
                addrInfo.othersSdkExtData5 = JsonUtils.getString(jsonObject, "othersdkextdata5");

                // othersdkextdata4 and its fxlist are nested objects, so each level is turned back
                // into text and looked up by key.
                JSONObject json = JsonUtils.getJSONObject(String.valueOf(jsonObject), "othersdkextdata4");
                JSONObject fxlist = JsonUtils.getJSONObject(String.valueOf(json), "fxlist");
                JsonUtils.getJSONObject(String.valueOf(json), "tzlist");

                Othersdkextdata4Data othersdkextdata4Data = new Othersdkextdata4Data();

                Othersdkextdata4Data.FxlistData d = new Othersdkextdata4Data.FxlistData();
                d.fxField1 = JsonUtils.getString(fxlist, "qqAppId");
                d.fxField2 = JsonUtils.getString(fxlist, "qqAppKey");
                d.fxField3 = JsonUtils.getString(fxlist, "sinaRedirectUri");
                d.fxField4 = JsonUtils.getString(fxlist, "sinaWeiboAppKey");
                d.fxField5 = JsonUtils.getString(fxlist, "sinaWeiboAppSecret");
                d.fxField6 = JsonUtils.getString(fxlist, "universalLink");
                d.fxField7 = JsonUtils.getString(fxlist, "weChatAppId");
                d.fxField8 = JsonUtils.getString(fxlist, "weChatAppSecret");

                othersdkextdata4Data.fxlistData = d;
                othersdkextdata4Data.mmState = JsonUtils.getString(json, "mmstate");
                othersdkextdata4Data.smExt1 = JsonUtils.getString(json, "smext1");
                othersdkextdata4Data.smExt2 = JsonUtils.getString(json, "smext2");
                othersdkextdata4Data.yhUrl = JsonUtils.getString(json, "yhurl");
                othersdkextdata4Data.yjLogin1 = JsonUtils.getString(json, "yjlogin1");
                othersdkextdata4Data.yjLogin2 = JsonUtils.getString(json, "yjlogin2");
                othersdkextdata4Data.ykState = JsonUtils.getString(json, "ykstate");
                othersdkextdata4Data.ysUrl = JsonUtils.getString(json, "ysurl");
                othersdkextdata4Data.zcState = JsonUtils.getString(json, "zcstate");
                othersdkextdata4Data.zmState = JsonUtils.getString(json, "zmstate");
                addrInfo.othersSdkExtData4 = othersdkextdata4Data;
            }
            // addrInfo is reassigned above, so the lambda captures this effectively final copy, as
            // Java requires.
            AddrInfo finalAddrInfo = addrInfo;
            SdkUtils.runOnMainThread(() -> {
                callback.onResult(finalAddrInfo);
            });
        }).start();
    }

    /**
     * Asks the core host whether a newer version exists. It sends the same four parameters as
     * initSdk but takes the publisher already stored in SdkUtils.
     */
    public static void checkUpdate(Context ctx, HttpCallBack<ResponseInfo> callback) {
        new Thread(() -> {
            // 向管理后台检查是否有版本更新
            StringBuffer params = new StringBuffer();

            params.append("pub").append("=").append(SdkUtils.getPublisher(ctx))
                    .append("&versionName").append("=").append(AppUtils2.getVersionName(ctx))
                    .append("&versionCode").append("=").append(AppUtils2.getVersionCode(ctx))
                    .append("&packname").append("=").append(ctx.getPackageName());

            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setUrl(Constants.ApiUrls.cachedCoreParam);
            requestConfig.setBody(String.valueOf(params));

            // This is a plain GET, with no custom headers and no encryption of the query or the
            // reply.
            String result = RequestUtils.get(requestConfig);
            SdkUtils.runOnMainThread(() -> {
                // Unlike the other calls, this reply is parsed on the main thread. A missing
                // updateStatus reads as -1 and goes to showError.
                int code = JsonUtils.getInt(result, "updateStatus", -1);
                if (code != -1) {
                    ResponseInfo rsp = new ResponseInfo();
                    rsp.code = code;
                    rsp.text = JsonUtils.getString(result, "updateContent");
                    rsp.url = JsonUtils.getString(result, "updateUrl");
                    // The reply's updateTitle is carried in the token field.
                    rsp.token = JsonUtils.getString(result, "updateTitle");
                    callback.onResult(rsp);
                } else {
                    callback.showError("not data");
                }
            });
        }).start();
    }
}
