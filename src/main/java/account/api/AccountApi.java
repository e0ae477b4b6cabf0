/*
 * Wraps the account and pay server endpoints. Each request method builds a JSON body and posts it
 * on a new thread through PartnerUse.httpPOSTEncrypt. It then reads code and msg and hops back to
 * the main thread via MainThreadHelper.post to call the ResultCallback. Login paths converge on
 * handleLoginResult, which saves the account to history and the user_info preferences and then
 * runs checkAgeThenLogin. So the game only receives an AccountSession after checkIdCard's
 * real-name and age check. If that check reports no real name, control passes to RealNameDialog
 * with an IdCardCallback, whose submission loops back into the same check.
 */
package account.api;

import android.content.Context;
import android.text.TextUtils;

import app.account.model.AccountSession;
import app.account.model.ServerInfo;
import app.account.model.SdkSettings;
import app.account.model.ServerListResponse;
import app.sdk.dialog.LoadingDialog;
import app.sdk.dialog.RealNameDialog;
import app.sdk.dialog.TipsDialog;
import app.callback.ResultCallback;
import app.util.UserDataManager;
import app.util.MainThreadHelper;

import com.torsano.bean.UserlistData;

import fly.fish.open.data.PartnerUse;
import fly.fish.open.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户相关API，处理账户的登录、注册、支付等功能。
 * 提供与后台交互的接口，简化游戏中账户管理的操作。
 */
public class AccountApi {

    /**
     * 使用登录令牌登录账户。
     *
     * @param context 上下文，用于显示对话框
     * @param token 登录令牌
     * @param httpCallBack 登录成功后的回调
     */
    public static void loginByToken(final Context context, final String token, final ResultCallback<AccountSession> httpCallBack) {
        // Shown before the worker thread starts and dismissed in the posted block on both the
        // success and the failure branch, so it covers the whole network round trip.
        LoadingDialog.getInstance().show(context);

        // Each call starts its own thread for the blocking post; nothing is cached or shared
        // between calls.
        new Thread(() -> {
            final String baseUrl = PartnerUse.getAccsvrUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("token", token);
            JSONObject body = new JSONObject(reqMap);

            // The endpoint is picked by concatenating the gameparam query text onto the base URL,
            // so the value from getAccsvrUrl must already end where a query parameter can follow.
            String url = baseUrl + "gameparam=accbyphone";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());
            // Every request in this class passes false here; the returned string is then parsed
            // once per field read below.
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            // Only code 0 counts as success; any other value goes to showError with the server's
            // msg.
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            // The callback and handleLoginResult show dialogs and write preferences, so they run
            // on the main thread rather than the worker.
            MainThreadHelper.post(() -> {
                LoadingDialog.getInstance().dismiss();
                // Passing isPhone true with an empty user name and password makes
                // handleLoginResult fall back to the phone and password in the response. For
                // example, an account whose phone is P is stored under P.
                if (code == 0) {
                    // 登录成功，处理登录结果
                    handleLoginResult(context, true, jsonResult, "", "", httpCallBack);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * 注册新的账户。
     *
     * @param context 上下文，用于显示对话框
     * @param username 用户名
     * @param userpassword 用户密码
     * @param httpCallBack 注册失败时的回调
     */
    public static void registerAccount(final Context context, final String username, final String userpassword, final ResultCallback<AccountSession> httpCallBack) {
        // No loading dialog is shown here, and the callback is only reached on failure; a code of
        // 0 posts nothing to httpCallBack.
        new Thread(() -> {
            final String baseUrl = PartnerUse.getAccsvrUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("username", username);
            reqMap.put("userpassword", userpassword);
            // The confirmation field is sent equal to the single password argument this method
            // takes.
            reqMap.put("confirmuserpassword", userpassword);
            JSONObject body = new JSONObject(reqMap);

            String url = baseUrl + "gameparam=regaccount";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                // Only a nonzero code reaches httpCallBack.
                if (code != 0) {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * 使用手机号注册并登录账户。
     *
     * @param context 上下文，用于显示对话框
     * @param username 用户手机号
     * @param verifycode 手机验证码
     * @param httpCallBack 注册成功后的回调
     */
    public static void registerByPhone(final Context context, final String username, final String verifycode, final ResultCallback<AccountSession> httpCallBack) {
        // Phone registration also logs in: on code 0 the response goes through the same login
        // handling as the other login methods.
        LoadingDialog.getInstance().show(context);

        new Thread(() -> {
            final String baseUrl = PartnerUse.getAccsvrUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("phone", username);
            reqMap.put("verifycode", verifycode);
            JSONObject body = new JSONObject(reqMap);

            // On success the phone number becomes the stored user name. The empty password
            // argument then makes handleLoginResult keep the password returned by the server.
            String url = baseUrl + "gameparam=regbyphone";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                LoadingDialog.getInstance().dismiss();
                if (code == 0) {
                    // 登录成功，处理登录结果
                    handleLoginResult(context, true, jsonResult, username, "", httpCallBack);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * 请求订单支付。
     *
     * @param context 上下文，用于显示对话框
     * @param sum 支付金额
     * @param callbackurl 支付完成后的回调URL
     * @param paytypeid 支付类型ID
     * @param customorderid 自定义订单ID
     * @param custominfo 自定义信息
     * @param httpCallBack 支付成功后的回调
     */
    public static void requestPay(final Context context,
                                  final String sum, final String callbackurl,
                                  final int paytypeid, final String customorderid,
                                  final String custominfo, final ResultCallback<String> httpCallBack) {
        LoadingDialog.getInstance().show(context);

        new Thread(() -> {
            // Payment posts to the pay server URL instead of the account server.
            final String baseUrl = PartnerUse.getPayUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("sum", sum);
            reqMap.put("callbackurl", callbackurl);
            // paytypeid is put as an int, so JSONObject writes it as a JSON number rather than a
            // string.
            reqMap.put("paytypeid", paytypeid);
            reqMap.put("customorderid", customorderid);
            // The account id comes from PartnerUse, not from the caller.
            reqMap.put("accountid", PartnerUse.getAccountid(context));
            reqMap.put("custominfo", custominfo);

            JSONObject body = new JSONObject(reqMap);
            String url = baseUrl + "gameparam=asdkpay";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());

            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                LoadingDialog.getInstance().dismiss();
                if (code == 0) {
                    // The data object is only read when code is 0.
                    JSONObject dataobject = JsonUtils.getJSONObject(jsonResult, "data");

                    String orderId = JsonUtils.getString(dataobject, "orderid");
                    String resultData = "";

                    // Only pay types 23 and 20 carry a payload: 23 returns data.extdata and 20
                    // returns data.pay_info. Any other type reports an empty string, and the
                    // orderid read above is not passed to the callback.
                    if(paytypeid == 23){
                        resultData = JsonUtils.getString(dataobject, "extdata");

                    } else if(paytypeid == 20){
                        resultData = JsonUtils.getString(dataobject, "pay_info");
                    }

                    httpCallBack.onResult(resultData);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * 获取支付列表。
     *
     * @param context 上下文，用于显示对话框
     * @param httpCallBack 成功后的回调
     */
    public static void getPayList(final Context context, final ResultCallback<ServerListResponse> httpCallBack) {
        LoadingDialog.getInstance().show(context);

        new Thread(() -> {
            final String baseUrl = PartnerUse.getPayUrl(context);

            String url = baseUrl + "gameparam=paylist";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            // This endpoint is posted with an empty body and takes no parameters.
            request.put("body", "");
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                LoadingDialog.getInstance().dismiss();
                if (code == 0) {
                    // Pay channels are carried in the server-list model, reusing its fields; the
                    // comments below say which pay field each one holds.
                    ServerListResponse resp = new ServerListResponse();
                    List<ServerInfo> serverlist = new ArrayList<>();

                    // The loop calls ja.length() directly, so a success response is expected to
                    // hold a JSON array under data.
                    JSONArray ja = JsonUtils.getJSONArray(jsonResult, "data");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = JsonUtils.getJSONObject(ja, i);
                        ServerInfo info = new ServerInfo();
                        // 支付渠道ID
                        info.serverId = JsonUtils.getInt(jo, "pay_id");
                        // 支付渠道名称
                        info.serverName = JsonUtils.getString(jo, "pay_name");
                        // 支付渠道是否启用
                        info.ip = JsonUtils.getString(jo, "enable");
                        // 支付渠道地址
                        info.port = JsonUtils.getString(jo, "url");
                        // 支付渠道备注
                        info.status = JsonUtils.getString(jo, "remark");
                        // startsv is copied into openTime.
                        info.openTime = JsonUtils.getString(jo, "startsv");

                        // 跳过重复的支付渠道
                        if(!containsPayType(serverlist, info)){
                            serverlist.add(info);
                        }
                    }

                    resp.servers = serverlist;
                    httpCallBack.onResult(resp);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * 发送注册短信验证码。
     *
     * @param context 上下文，用于显示对话框
     * @param phone 手机号码
     * @param httpCallBack 成功后的回调
     */
    public static void sendRegisterSmsCode(final Context context, final String phone, final ResultCallback<Void> httpCallBack) {
        LoadingDialog.getInstance().show(context);

        new Thread(() -> {
            final String baseUrl = PartnerUse.getAccsvrUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("phone", phone);
            // action is fixed to regaccount, the same value registerAccount uses as its gameparam.
            reqMap.put("action", "regaccount");
            JSONObject body = new JSONObject(reqMap);

            String url = baseUrl + "gameparam=sendphonecode";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                LoadingDialog.getInstance().dismiss();
                if (code == 0) {
                    // Success carries no data, so null is passed as the Void result.
                    httpCallBack.onResult(null);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * Runs on the main thread from a posted block. The data object is turned back into a string so
     * the account object can be read through the string-based JsonUtils lookup.
     */
    private static void handleLoginResult(final Context context, boolean isPhone, final String jsonResult, final String userName, final String userpassword, final ResultCallback<AccountSession> httpCallBack) {
        String data  = JsonUtils.getJSONObject(jsonResult, "data").toString();
        JSONObject account = JsonUtils.getJSONObject(data, "account");

        String accountid = JsonUtils.getString(account, "accountid");
        String sessionid = JsonUtils.getString(account, "sessionid");
        // A caller-supplied password wins. When it is empty, as the token and phone-registration
        // paths pass, the password from the response is stored instead.
        String password = TextUtils.isEmpty(userpassword) ? JsonUtils.getString(account, "password") : userpassword;
        String phone = JsonUtils.getString(account, "phone");
        String email = JsonUtils.getString(account, "email");

        // 保存账号到历史记录
        saveAccountToHistory(context, isPhone, TextUtils.isEmpty(userName) ? phone : userName, password);
        // Both stores use the same name fallback as the history entry: an empty userName makes the
        // account's phone the stored name.
        saveUserInfo(context, isPhone, TextUtils.isEmpty(userName) ? phone : userName, password, phone);

        AccountSession gameLoginInfo = new AccountSession(accountid, sessionid);

        // The session only reaches httpCallBack from inside checkAgeThenLogin, after the real-name
        // query returns.
        checkAgeThenLogin(context, TextUtils.isEmpty(userName) ? phone : userName, gameLoginInfo, httpCallBack);
    }

    /**
     * Leaves the account's plain values in the user_info preferences, where the floating ball's
     * settings screen reads them.
     */
    private static void saveUserInfo(final Context context, final boolean isPhone, final String username, final String password, final String phone) {
        // Per-game keys are prefixed with cpid followed by gameid, so each game keeps separate
        // entries. accountserver and bind_phone carry no prefix and are shared.
        String key = PartnerUse.getCpid(context) + PartnerUse.getGameid(context);
        // isphoneoracc is written as 0 for a phone login and 1 otherwise; apply writes the
        // preferences asynchronously.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("accountserver", PartnerUse.getAccsvrUrl(context))
                .putString(key + "name", username)
                .putString(key + "password", password)
                .putString(key + "phone_name", phone)
                .putString(key + "isphoneoracc", isPhone ? "0" : "1")
                .putString("bind_phone", phone)
                .apply();
    }

    /**
     * 保存账号到历史记录
     * @param context 应用上下文
     * @param isPhone 是否为手机号账号
     * @param username 用户名
     * @param password 密码
     */
    private static void saveAccountToHistory(final Context context, final boolean isPhone, final String username, final String password) {
        // 加载现有的历史登录信息
        List<UserlistData> agreementList = UserDataManager.getInstance().getHistoryInfo(context).historyList;

        // 创建新的用户信息
        UserlistData info = new UserlistData();
        info.isPhone = isPhone;
        info.username = username;
        info.password = password;

        // Inserting at index 0 puts the newest login first.
        agreementList.add(0, info);

        // 移除重复的条目，保留第一个出现的
        LinkedHashSet<UserlistData> set = new LinkedHashSet<>(agreementList);
        // The list is cleared and refilled in place rather than replaced, so the list reached
        // through getHistoryInfo is the one saveCache writes.
        agreementList.clear();
        agreementList.addAll(new ArrayList<>(set));

        // 保存到历史记录
        UserDataManager.getInstance().saveCache(context);
    }

    /**
     * Sends the entered real name and id number for userName with no loading dialog.
     * IdCardCallback passes idCardInfo.configUrl here, which holds the account name from
     * checkIdCard.
     */
    public static void submitIdCard(final Context context, final String userName, final String cardName, final String cardId, final ResultCallback<Void> httpCallBack) {
        new Thread(() -> {
            final String baseUrl = PartnerUse.getAccsvrUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("username", userName);
            reqMap.put("cardname", cardName);
            reqMap.put("cardid", cardId);
            JSONObject body = new JSONObject(reqMap);

            String url = baseUrl + "gameparam=setidcard";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                if (code == 0) {
                    httpCallBack.onResult(null);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * Queries checkIdCard for userName and decides from the result whether the session goes to the
     * game, the real-name dialog opens, or a tip is shown.
     */
    private static void checkAgeThenLogin(final Context context, final String userName, final AccountSession gameLoginInfo, final ResultCallback<AccountSession> httpCallBack) {
        checkIdCard(context, userName, new ResultCallback<SdkSettings>() {
            @Override
            public void onResult(SdkSettings idCardInfo) {
                // isshiming is stored as 1 when the check returned code 0 and as 0 when it
                // returned code 1.
                context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                        .putString("isshiming", idCardInfo.isRealNameRequired ? "1" : "0").apply();
                // 先查询实名认证状态
                if (!idCardInfo.isRealNameRequired) {
                    // 未实名
                    startIdCardFlow(context, idCardInfo, gameLoginInfo, httpCallBack);
                } else {
                    // 已实名时验证是否成年以直接登录
                    if (idCardInfo.loginType >= 18) {
                        // With code 0 and an age of 18 or more, the session goes to the game. An
                        // age of 17 instead shows the server's message in TipsDialog and does not
                        // call the game callback.
                        httpCallBack.onResult(gameLoginInfo);
                    } else {
                        // channelName holds the msg text of the checkIdCard response.
                        TipsDialog.getInstance().show(context, "", idCardInfo.channelName, false, new TipsDialog.TipsListener() {
                            @Override
                            public void onConfirm() {
                                // isAutoLogin is true when the response's islogout field is 1.
                                if (idCardInfo.isAutoLogin) {
                                    MainThreadHelper.autoLogin(context);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }

            @Override
            public void showError(String errorMsg) {
                // A failed check, meaning any code other than 0 or 1, is passed straight to the
                // login caller.
                httpCallBack.showError(errorMsg);
            }
        });
    }

    private static void showRealNameDialog(final Context context, final SdkSettings idCardInfo, final AccountSession gameLoginInfo, final ResultCallback<AccountSession> httpCallBack) {
        // String.valueOf turns a null result into the text "null" before smext1 is looked up in
        // it.
        String oversea = String.valueOf(PartnerUse.getOthersdkextdata4(context));
        oversea = JsonUtils.getString(oversea, "smext1");
        // isDebug is true when the check response's switch field was 0. The IdCardCallback carries
        // the session and game callback across the dialog.
        RealNameDialog.getInstance().show(context, oversea, idCardInfo.isDebug, new IdCardCallback(context, idCardInfo, gameLoginInfo, httpCallBack));
    }

    /**
     * The raw ResultCallback parameter accepts any callback; IdCardCallback later calls it with
     * the AccountSession.
     */
    public static void startIdCardFlow(final Context context, final SdkSettings idCardInfo, final AccountSession gameLoginInfo, final ResultCallback gameCallback) {
        // 这里处理实名逻辑
        showRealNameDialog(context, idCardInfo, gameLoginInfo, gameCallback);
    }

    /**
     * Called after a successful id submission to rerun the check, so the session reaches the game
     * only under the same age rules.
     */
    public static void verifyIdCardThenLogin(final Context context, final String userName, final AccountSession gameLoginInfo, final ResultCallback gameCallback) {
        // 校验是否已成年
        checkAgeThenLogin(context, userName, gameLoginInfo, gameCallback);
    }

    /**
     * 使用用户名和密码登录账户。
     *
     * @param context 上下文，用于显示对话框
     * @param username 用户名
     * @param userpassword 用户密码
     * @param isphone 是否是手机号登录
     * @param httpCallBack 登录成功后的回调
     */
    public static void loginWithPassword(final Context context, final String username, final String userpassword, final boolean isphone, final ResultCallback<AccountSession> httpCallBack) {
        LoadingDialog.getInstance().show(context);

        new Thread(() -> {
            final String baseUrl = PartnerUse.getAccsvrUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("username", username);
            reqMap.put("userpassword", userpassword);
            // isphone is sent as "1" or an empty string, not as a boolean.
            reqMap.put("isphone", isphone ? "1" : "");

            JSONObject body = new JSONObject(reqMap);

            String url = baseUrl + "gameparam=acclogin";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                LoadingDialog.getInstance().dismiss();
                // The entered user name and password are passed on, so they, not the server's
                // values, are saved to history and preferences.
                if (code == 0) {
                    // 登录成功，处理登录结果
                    handleLoginResult(context, isphone, jsonResult, username, userpassword, httpCallBack);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * 修改账户密码。
     *
     * @param context 上下文，用于显示对话框
     * @param username 用户名
     * @param userpassword 当前密码
     * @param newuserpassword 新密码
     * @param confirmuserpassword 确认新密码
     * @param httpCallBack 修改密码成功后的回调
     */
    public static void changePassword(final Context context, final String username, final String userpassword, final String newuserpassword, final String confirmuserpassword, final ResultCallback<String> httpCallBack) {
        // No loading dialog is shown; the callback gets the result on the main thread.
        new Thread(() -> {
            final String baseUrl = PartnerUse.getAccsvrUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("username", username);
            reqMap.put("userpassword", userpassword);  // 当前密码
            reqMap.put("newuserpassword", newuserpassword);  // 新密码
            reqMap.put("confirmuserpassword", confirmuserpassword);  // 确认新密码
            JSONObject body = new JSONObject(reqMap);

            String url = baseUrl + "gameparam=setpassword";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);
            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                if (code == 0) {
                    // 修改密码成功，处理结果
                    JSONObject dataobject = JsonUtils.getJSONObject(jsonResult, "data");
                    // On success the callback receives data.account as a string. This method does
                    // not touch the saved history or user_info entries.
                    String account = JsonUtils.getString(dataobject, "account");
                    httpCallBack.onResult(account);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * 查询用户的实名认证及防沉迷信息，返回码为 0 或 1 时视为查询成功。
     *
     * @param context 上下文，用于显示对话框
     * @param username 用户名
     * @param httpCallBack 检查成功后的回调
     */
    public static void checkIdCard(final Context context,
                                   final String username,
                                   final ResultCallback<SdkSettings> httpCallBack) {
        new Thread(() -> {
            final String baseUrl = PartnerUse.getAccsvrUrl(context);

            // 构建请求数据
            Map<String, Object> reqMap = new HashMap<>();
            reqMap.put("username", username);
            JSONObject body = new JSONObject(reqMap);

            String url = baseUrl + "gameparam=checkidcard";

            // 发送请求并获取返回结果
            Map<String, Object> request = new HashMap<>();
            request.put("url", url);
            request.put("body", body.toString());
            String jsonResult = PartnerUse.httpPOSTEncrypt(request, false);

            int code = JsonUtils.getInt(jsonResult, "code");
            String msg = JsonUtils.getString(jsonResult, "msg");

            MainThreadHelper.post(() -> {
                SdkSettings resp = new SdkSettings();
                // Both 0 and 1 are successes; isRealNameRequired records which, and is true only
                // for 0.
                if (code == 0 || code == 1) {
                    JSONObject dataObject = JsonUtils.getJSONObject(jsonResult, "data");

                    // switch, isshow and islogout are read from the top level of the response.
                    // account, age, isindulge and isholiday come from data.
                    resp.isDebug = JsonUtils.getInt(jsonResult, "switch") == 0;
                    // configUrl holds the server's account name, which later submitIdCard and
                    // verifyIdCardThenLogin calls use as the user name.
                    resp.configUrl = JsonUtils.getString(dataObject, "account");
                    resp.channelName = msg;
                    // loginType holds the age that checkAgeThenLogin compares against 18.
                    resp.loginType = JsonUtils.getInt(dataObject, "age");
                    resp.versionCode = JsonUtils.getInt(dataObject, "isindulge");
                    resp.configType = JsonUtils.getInt(dataObject, "isholiday");
                    resp.isOverseas = JsonUtils.getInt(jsonResult, "isshow") == 1;
                    resp.isAutoLogin = JsonUtils.getInt(jsonResult, "islogout") == 1;
                    resp.isRealNameRequired = code == 0;
                    httpCallBack.onResult(resp);
                } else {
                    httpCallBack.showError(msg);
                }
            });
        }).start();
    }

    /**
     * A null candidate counts as already present, so it is never added; a null or empty list
     * contains nothing.
     */
    private static boolean containsPayType(List<ServerInfo> ss, ServerInfo type) {
        if (type == null) {
            return true;
        }
        if (ss != null && !ss.isEmpty()) {
            for (ServerInfo s : ss) {
                // serverId is filled from getInt, and Objects.equals compares the ids by value.
                if (Objects.equals(s.serverId, type.serverId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
