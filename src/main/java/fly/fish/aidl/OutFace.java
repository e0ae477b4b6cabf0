/*
 * Adapts the callback-style Intermediary SDK to an older game interface. outInitLaunch runs the
 * one-time launch. init, login and pay pass their work to Intermediary and turn each listener
 * outcome into a StatusCode string on the single FlyFishSDK held here. The out* lifecycle methods
 * forward straight through. The shared state is the FlyFishSDK set by callBack and the Activity
 * kept by outInitLaunch or outOnCreate, so a game calls callBack and one of those two before init
 * or any call that reports back.
 */
package fly.fish.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config.GlobalDataManager;

import fly.fish.core.Intermediary;
import fly.fish.core.SdkLauncher;
import fly.fish.open.OpenASDK;
import fly.fish.open.bean.PayInfo;
import fly.fish.open.bean.StatusCode;
import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.AInitListener;
import fly.fish.open.impl.ALoginListener;
import fly.fish.open.impl.APayListener;
import fly.fish.open.util.Logger;

/**
 * The older SDK interface over Intermediary: results come back through one FlyFishSDK callback as
 * the string codes of StatusCode.
 */
public class OutFace {
    /**
     * Eager singleton; every caller shares its sdk, activity and debug fields through it.
     */
    private static final OutFace instance = new OutFace();
    private FlyFishSDK sdk;
    private Activity activity;
    /**
     * Read by init when it calls Intermediary, so setDebug must come before init to take effect
     * there.
     */
    private boolean debug;

    public interface FlyFishSDK {
        void initback(String initstatus);

        void loginback(String sessionid, String accountid, String loginstatus, String msg);

        void payback(String msg, String paystatus, String price, String payway, String orderid, String custominfo);
    }

    public static OutFace getInstance() {
        return instance;
    }

    public void callBack(String gameKey, FlyFishSDK sdk) {
        // This is the single receiver of every init, login, logout and pay result sent by this
        // class.
        this.sdk = sdk;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        Logger.setDebug(debug);
    }

    /** The launch of the SDK (once per process), then the listener with the exit-box flag. */
    public void outInitLaunch(Activity activity, boolean landscape, CallBackListener listener) {
        this.activity = activity;
        // The code passed to the listener is always 0; the flag is read from Intermediary once the
        // launch finishes, or at once when it already has.
        SdkLauncher.start(activity, () -> listener.callback(0, Intermediary.getInstance().isHasExitDialog()));
    }

    /** Init with the Activity of the launch; without its address info the init failed. */
    public void init(String cpid, String gameid, String gamekey, String gamename) {
        // Captured so the success check reads the global data of the same Activity that init was
        // given, even if outOnCreate replaces the field meanwhile.
        final Activity current = activity;
        Intermediary.getInstance().init(current, cpid, gameid, gamekey, gamename, debug, new AInitListener() {
            @Override
            public void onSuccess() {
                // Success from Intermediary alone is not enough: init is reported as INIT_SUCCESS
                // only when the global data holds address info, and otherwise as INIT_FAIL.
                boolean ready = GlobalDataManager.getInstance().getGlobalData(current).getAddrInfo() != null;
                sdk.initback(ready ? StatusCode.INIT_SUCCESS : StatusCode.INIT_FAIL);
            }

            @Override
            public void onFail(String data) {
                sdk.initback(StatusCode.INIT_FAIL);
            }
        });
    }

    public void login(Activity activity, String custominfo, String gameKey) {
        Intermediary.getInstance().login(activity, new ALoginListener() {
            @Override
            public void onFail(String msg) {
                // Failure and cancel both give LOGIN_FAIL with empty ids; only a failure carries a
                // message.
                sdk.loginback("", "", StatusCode.LOGIN_FAIL, msg);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                sdk.loginback(userInfo.getSessionid(), userInfo.getAccountid(), StatusCode.LOGIN_SUCCESS, "");
            }

            @Override
            public void onCancel() {
                sdk.loginback("", "", StatusCode.LOGIN_FAIL, "");
            }

            @Override
            public void onLogout() {
                // A logout raised inside the login flow reaches the game through the same
                // loginback as a login.
                sdk.loginback("", "", StatusCode.LOGOUT_SUCCESS, "");
            }
        });
    }

    public void outLogout(Activity activity) {
        Intermediary.getInstance().logout(activity);
        // Reported as soon as the logout call returns, without waiting on any result from
        // Intermediary.
        sdk.loginback("", "", StatusCode.LOGOUT_SUCCESS, "");
    }

    public void pay(Activity activity, String orderid, String callbackUrl, String price, String billingPoint,
                    String productDesc, String custominfo, String gameKey) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(orderid);
        payInfo.setPayCallbackUrl(callbackUrl);
        payInfo.setPrice(price);
        payInfo.setBillingPoint(billingPoint);
        payInfo.setProductDesc(productDesc);
        payInfo.setCustominfo(custominfo);
        Intermediary.getInstance().pay(activity, payInfo, new APayListener() {
            @Override
            public void onSuccess() {
                // Each outcome echoes back the price, order id and custominfo with an empty
                // payway; a cancel is reported as PAY_REVIEW rather than PAY_FAIL.
                sdk.payback("支付成功", StatusCode.PAY_SUCCESS, price, "", orderid, custominfo);
            }

            @Override
            public void onFail() {
                sdk.payback("支付失败", StatusCode.PAY_FAIL, price, "", orderid, custominfo);
            }

            @Override
            public void onCancel() {
                sdk.payback("支付待确认", StatusCode.PAY_REVIEW, price, "", orderid, custominfo);
            }
        });
    }

    public void uploadData(String data) {
        Intermediary.getInstance().uploadData(data);
    }

    public boolean getCheckState() {
        return OpenASDK.getCheckState();
    }

    public String getDeviceId(Context context) {
        return OpenASDK.getDeviceId(context);
    }

    public void outQuit(Activity activity) {
        Intermediary.getInstance().exit(activity);
    }

    public void outOnCreate(Activity activity) {
        // Also replaces the Activity that a later init will use.
        this.activity = activity;
        Intermediary.getInstance().onCreate(activity);
    }

    public void outOnStart(Activity activity) {
        Intermediary.getInstance().onStart(activity);
    }

    public void outRestart(Activity activity) {
        Intermediary.getInstance().onRestart(activity);
    }

    public void outOnResume(Activity activity) {
        Intermediary.getInstance().onResume(activity);
    }

    public void outOnPause(Activity activity) {
        Intermediary.getInstance().onPause(activity);
    }

    public void outOnStop(Activity activity) {
        Intermediary.getInstance().onStop(activity);
    }

    public void outDestroy(Activity activity) {
        Intermediary.getInstance().onDestroy(activity);
    }

    public void outNewIntent(Activity activity, Intent intent) {
        Intermediary.getInstance().onNewIntent(activity, intent);
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Intermediary.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
