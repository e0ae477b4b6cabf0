/*
 * Singleton that forwards the public SDK calls to a channel agent class and an attribution class,
 * both reached by class name through ReflectUtil. applicationOnCreate must run first because it
 * fills agentClassName, which every agent call uses. init stores the game identifiers, fetches
 * replace info and then address info, and only then calls the init of the agent and of the
 * attribution class. Login and pay give the agent wrapper listeners, so results come back here for
 * server checks, caching and attribution reports before they reach the game's listener.
 */
package fly.fish.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import sdk.api.SdkApi;
import app.config.GlobalDataManager;
import app.network.HttpCallBack;
import app.network.SdkRequests;
import app.order.OrderInfo;
import app.util2.LogUtil;
import app.sdk.util.ReflectUtil;
import app.util2.SdkUtils;

import fly.fish.bean.AddrInfo;
import fly.fish.bean.ReplaceInfo;
import fly.fish.data.GlobalData;
import fly.fish.open.ad.ASDKAdManager;
import fly.fish.open.bean.PayInfo;
import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.AExitListener;
import fly.fish.open.impl.AInitListener;
import fly.fish.open.impl.ALoginListener;
import fly.fish.open.impl.APayListener;
import fly.fish.open.impl.CommonCallback;
import fly.fish.open.impl.SimpleCallback;

/**
 * 中间者
 */
public class Intermediary implements SdkApi {

    /**
     * Order-status codes read by ExternalPayCallback; any other code is treated as a cancel.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAIL = 0;
    public static final int PAY_NOT_CALLBACK = -1;
    private static final String TAG = LogUtil.buildTag("Intermediary");
    /**
     * Marked volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile Intermediary instance = null;
    /**
     * Stays null until applicationOnCreate sets it; every agent call resolves its method on the
     * class with this name.
     */
    private String agentClassName;
    /**
     * Fixed name of the class that receives the lifecycle calls and the login, pay and data
     * reports.
     */
    private String attributionClassName = "fly.fish.open.platform.AttributionHelper";

    private Intermediary() {
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static entry points let the wrapper classes in this package reach the private login
     * path and the attribution class.
     */
    public static String getAttributionClassName(Intermediary intermediary) {
        return intermediary.attributionClassName;
    }

    public static void loginStatic(Intermediary intermediary, Activity activity, UserInfo userInfo, ALoginListener listener) {
        intermediary.loginWithUser(activity, userInfo, listener);
    }

    /**
     * Second step of init. It fetches address info and stores it in GlobalData, then calls the
     * agent's init with the game's listener, and after that the attribution class's init. Storing
     * first means the addresses are already in GlobalData when the agent's init runs.
     */
    private void initWithAddrInfo(Activity activity, boolean isDebug, AInitListener listener) {
        SdkRequests.getAddrInfo(activity, new HttpCallBack<AddrInfo>() {
            @Override
            public void onResult(AddrInfo addrInfo) {
                LogUtil.info(getTag(), "callback: " + addrInfo);
                GlobalDataManager.getInstance().getGlobalData(activity).setAddrInfo(addrInfo);
                ReflectUtil.getInstance()
                        .getMethod(agentClassName, "init", Activity.class, boolean.class, AInitListener.class)
                        .invoke(activity, isDebug, listener);
                ReflectUtil.getInstance()
                        .getMethod(attributionClassName, "init", Activity.class)
                        .invoke(activity);
            }
        });
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static Intermediary getInstance() {
        if (instance == null) {
            synchronized (Intermediary.class) {
                if (instance == null) {
                    instance = new Intermediary();
                }
            }
        }

        return instance;
    }

    /**
     * Common end of both login paths. The user is stored in GlobalData and the cache is saved
     * before the game listener is told, so GlobalData already holds this user inside onSuccess.
     * The login is reported to the attribution class last, keyed by account id.
     */
    private void loginWithUser(Activity activity, UserInfo user, ALoginListener listener) {
        GlobalDataManager.getInstance().getGlobalData(activity).setUserInfo(user);
        GlobalDataManager.getInstance().saveCache(activity);
        listener.onSuccess(user);
        ReflectUtil.getInstance()
                .getMethod(attributionClassName, "reportLogin", Activity.class, String.class)
                .invoke(activity, user.getAccountid());
    }

    private void payWithInfo(Activity activity, PayInfo payInfo,
                             APayListener listener) {
        // Wrapping the listener routes the agent's result through PayListenerWrapper, which checks
        // the order status or reports the failure before the game hears of it.
        final PayListenerWrapper wrapper = new PayListenerWrapper(this, activity, payInfo, listener);
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "pay", Activity.class, PayInfo.class, APayListener.class)
                .invoke(activity, payInfo, wrapper);
    }

    @Override
    public void applicationOnCreate(Application application) {
        LogUtil.info(TAG, "applicationOnCreate");
        // Sets the channel class name that every later agent call depends on, then passes the
        // application to the agent and to the attribution class, in that order.
        agentClassName = SdkUtils.getChannelClassName(application);
        ReflectUtil.getInstance().getMethod(agentClassName, "applicationOnCreate", Application.class).invoke(application);
        ReflectUtil.getInstance().getMethod(attributionClassName, "applicationOnCreate", Application.class).invoke(application);
    }

    @Override
    public void commonApi1(Object... params) {
        // Casting to Object passes params as one argument that matches the Object[] parameter,
        // instead of spreading its elements as separate arguments.
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "commonApi1", Object[].class)
                .invoke((Object) params);
    }

    @Override
    public void commonApi2(Object... params) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "commonApi2", Object[].class)
                .invoke((Object) params);
    }

    @Override
    public Object commonApi3(Context context, Object... params) {
        return ReflectUtil.getInstance()
                .getMethod(agentClassName, "commonApi3", Context.class, Object[].class)
                .invoke(context, params);
    }

    @Override
    public Object commonApi4(Context context, Object... params) {
        return ReflectUtil.getInstance()
                .getMethod(agentClassName, "commonApi4", Context.class, Object[].class)
                .invoke(context, params);
    }

    @Override
    public void commonApi5(Context context, SimpleCallback callback, Object... params) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "commonApi5", Context.class, SimpleCallback.class, Object[].class)
                .invoke(context, callback, params);
    }

    @Override
    public void commonApi6(Context context, CommonCallback callback, Object... params) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "commonApi6", Context.class, CommonCallback.class, Object[].class)
                .invoke(context, callback, params);
    }

    /**
     * Starts ads only when an ad platform is registered; otherwise nothing happens.
     */
    public void consentPrivacy(Activity activity) {
        // 广告
        if (ASDKAdManager.getADPlatform() != null) {
            ASDKAdManager.getADPlatform().initAD(activity);
        }
    }

    @Override
    public void exit(Activity activity) {
        // With a null listener, a channel that has no exit dialog of its own leads to no action at
        // all.
        exit(activity, null);
    }

    @Override
    public String getOrderExtdata() {
        return (String) ReflectUtil.getInstance()
                .getMethod(agentClassName, "getOrderExtdata")
                .invoke();
    }

    /**
     * Stores the four game identifiers in GlobalData before any request, then asks for replace
     * info. Initialization continues in initWithAddrInfo only when the reply's code is not 1, and
     * that is the only path by which the listener reaches the agent.
     */
    public void init(Activity activity, String cpid, String gameid, String gamekey, String gamename, boolean isDebug,
                     AInitListener listener) {
        LogUtil.info(Intermediary.TAG, "init: ");
        GlobalData globalData = GlobalDataManager.getInstance().getGlobalData(activity);
        globalData.setCpid(cpid);
        globalData.setGameid(gameid);
        globalData.setGamekey(gamekey);
        globalData.setGamename(gamename);

        SdkRequests.getReplaceInfo(activity, new HttpCallBack<ReplaceInfo>() {
            @Override
            public void showError(final String msg) {
                super.showError(msg);
            }

            @Override
            public void onResult(ReplaceInfo replaceInfo) {
                LogUtil.info(getTag(), "callback: " + replaceInfo);
                if (replaceInfo.code != 1) {
                    initWithAddrInfo(activity, isDebug, listener);
                }
            }
        });
    }

    public boolean isExternalSDK() {
        // The agent's answer decides whether login and pay take the server-side route. The Boolean
        // result is unboxed, so a null reply throws.
        return (Boolean) ReflectUtil.getInstance()
                .getMethod(agentClassName, "isExternalSDK")
                .invoke();
    }

    @Override
    public boolean isHasExitDialog() {
        LogUtil.info(TAG, "isHasExitDialog: ");
        return (Boolean) ReflectUtil.getInstance()
                .getMethod(agentClassName, "isHasExitDialog")
                .invoke();
    }

    @Override
    public void login(Activity activity, ALoginListener listener) {
        // The agent reports to the wrapper, which for external channels validates with the server
        // before the login is finished here.
        final LoginListenerWrapper wrapper = new LoginListenerWrapper(this, activity, listener);
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "login", Activity.class, ALoginListener.class)
                .invoke(activity, wrapper);
    }

    @Override
    public void logout(Activity activity) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "logout", Activity.class)
                .invoke(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onActivityResult", int.class, int.class, Intent.class)
                .invoke(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtil.info(TAG, "onCreate: ");
        SdkLauncher.start(activity, null);
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onCreate", Activity.class)
                .invoke(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onDestroy", Activity.class)
                .invoke(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onNewIntent", Activity.class, Intent.class)
                .invoke(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.info(TAG, "onPause: ");
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onPause", Activity.class)
                .invoke(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class)
                .invoke(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.info(TAG, "onRestart: ");
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onRestart", Activity.class)
                .invoke(activity);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.info(TAG, "onResume: ");
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onResume", Activity.class)
                .invoke(activity);
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.info(TAG, "onStart: ");
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onStart", Activity.class)
                .invoke(activity);
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.info(TAG, "onStop");
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onStop", Activity.class)
                .invoke(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "onWindowFocusChanged", boolean.class)
                .invoke(hasFocus);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, APayListener listener) {
        LogUtil.info(Intermediary.TAG, "pay: " + payInfo.toString());
        // For an external channel the order is first sent to the server through requestPay, and
        // the PayInfo in the reply, not the caller's, is handed to the agent. Otherwise the
        // caller's PayInfo goes straight to the agent.
        if (isExternalSDK()) {
            final OrderInfo orderInfo = new OrderInfo();
            orderInfo.setOrderId(payInfo.getOrderId());
            orderInfo.setPayCallback(payInfo.getPayCallbackUrl());
            orderInfo.setPrice(payInfo.getPrice());
            orderInfo.setBillingPoint(payInfo.getBillingPoint());
            orderInfo.setProductDesc(payInfo.getProductDesc());
            orderInfo.setCustominfo(payInfo.getCustominfo());
            orderInfo.setExtend(getOrderExtdata());
            SdkRequests.requestPay(activity,
                    orderInfo,
                    new HttpCallBack<PayInfo>() {
                        @Override
                        public void onResult(PayInfo returnedPayInfo) {
                            payWithInfo(activity, returnedPayInfo, listener);
                        }
                    });
        } else {
            payWithInfo(activity, payInfo, listener);
        }
    }

    @Override
    public void uploadData(String userInfo) {
        LogUtil.info(TAG, "uploadData: " + userInfo);
        // User data goes to the agent first and then to the attribution class as reportData.
        ReflectUtil.getInstance()
                .getMethod(agentClassName, "uploadData", String.class)
                .invoke(userInfo);
        ReflectUtil.getInstance()
                .getMethod(attributionClassName, "reportData", String.class)
                .invoke(userInfo);
    }

    /**
     * A channel with its own exit dialog handles exit through the agent, and the listener is not
     * called. Otherwise the game is told to run its own exit through exitByCp, if a listener was
     * given.
     */
    public void exit(Activity activity, AExitListener listener) {
        if (isHasExitDialog()) {
            ReflectUtil.getInstance()
                    .getMethod(agentClassName, "exit", Activity.class)
                    .invoke(activity);
        } else {
            if (listener != null) {
                listener.exitByCp();
            }
        }
    }
}
