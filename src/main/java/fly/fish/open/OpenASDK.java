/*
 * Static facade for the SDK. Nearly every method hands its arguments unchanged to the Intermediary
 * singleton, including calls named after Activity callbacks, login, logout, pay, exit, role upload
 * and the generic commonApi entry points. Results of init, login, pay, exit and the
 * callback-taking commonApi calls come back through listener objects rather than return values.
 * Two methods bypass Intermediary: getCheckState reads the stored init bean through
 * GlobalDataManager, and getDeviceId asks DeviceUtils.
 */
package fly.fish.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config.GlobalDataManager;
import app.util2.DeviceUtils;
import app.util2.SdkUtils;

import fly.fish.core.Intermediary;
import fly.fish.open.bean.PayInfo;
import fly.fish.open.impl.AExitListener;
import fly.fish.open.impl.AInitListener;
import fly.fish.open.impl.ALoginListener;
import fly.fish.open.impl.APayListener;
import fly.fish.open.impl.CommonCallback;
import fly.fish.open.impl.SimpleCallback;

/**
 * Holds no state, and every method is static, so callers never create an instance.
 */
public class OpenASDK {


    /**
     * Passes the game identity strings and an orientation flag; the outcome reaches the caller
     * only through listener.
     */
    public static void init(Activity activity, String cpid, String gameid, String gamekey, String gamename, boolean isHorizontal, AInitListener listener) {
        Intermediary.getInstance().init(activity, cpid, gameid, gamekey, gamename, isHorizontal, listener);
    }


    public static void onStart(Activity activity) {
        Intermediary.getInstance().onStart(activity);
    }


    public static void onNewIntent(Activity activity, Intent intent) {
        Intermediary.getInstance().onNewIntent(activity, intent);
    }


    public static void onRestart(Activity activity) {
        Intermediary.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        Intermediary.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        Intermediary.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        Intermediary.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        Intermediary.getInstance().onDestroy(activity);
    }

    /**
     * Unlike the other callback forwards, this one carries no Activity, only the request and
     * result codes and the data intent.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intermediary.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Intermediary.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Only the focus flag is forwarded, with no Activity.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        Intermediary.getInstance().onWindowFocusChanged(hasFocus);
    }


    /**
     * Whether the app should exit is reported through listener.
     */
    public static void exit(Activity activity, AExitListener listener) {
        Intermediary.getInstance().exit(activity, listener);
    }


    public static void onCreate(Activity activity) {
        Intermediary.getInstance().onCreate(activity);
    }


    public static void login(Activity activity, ALoginListener loginListener) {
        Intermediary.getInstance().login(activity, loginListener);
    }


    public static void logout(Activity activity) {
        Intermediary.getInstance().logout(activity);
    }


    /**
     * The payment result comes back asynchronously through payListener, not as a return value.
     */
    public static void pay(Activity activity, PayInfo payInfo, APayListener payListener) {
        Intermediary.getInstance().pay(activity, payInfo, payListener);

    }


    /**
     * Role data is passed as a JSON string, forwarded without parsing here.
     */
    public static void uploadData(String roleJson) {
        Intermediary.getInstance().uploadData(roleJson);
    }

    /**
     * 通用接口,根据指令参数执行具体功能
     *
     * @param o 参数类型数组
     */
    public static void commonApi1(Object... o) {
        Intermediary.getInstance().commonApi1(o);
    }

    /**
     * 通用接口,根据指令参数执行具体功能
     *
     * @param o 参数类型数组
     */
    public static void commonApi2(Object... o) {
        Intermediary.getInstance().commonApi2(o);
    }

    /**
     * 通用接口,根据指令参数执行具体功能
     *
     * @param activity 上下文
     * @param o        可变参数列表
     */
    public static void commonApi3(Context activity, Object... o) {
        Intermediary.getInstance().commonApi3(activity, o);
    }

    /**
     * 通用接口,根据指令参数执行具体功能
     *
     * @param activity 上下文
     * @param o        可变参数列表
     */
    public static void commonApi4(Context activity, Object... o) {
        Intermediary.getInstance().commonApi4(activity, o);
    }

    /**
     * 通用接口,根据指令参数执行具体功能
     *
     * @param activity 上下文
     * @param callback 回调
     * @param o        可变参数列表
     */
    public static void commonApi5(Context activity, SimpleCallback callback, Object... o) {
        // The only commonApi variant that takes a SimpleCallback; commonApi6 takes a
        // CommonCallback instead.
        Intermediary.getInstance().commonApi5(activity, callback, o);
    }

    /**
     * 通用接口,根据指令参数执行具体功能
     *
     * @param callback 回调
     * @param o        可变参数列表
     */
    public static void commonApi6(Context context, CommonCallback callback, Object... o) {
        Intermediary.getInstance().commonApi6(context,callback, o);
    }

    /**
     * 读取初始化配置中的检测开关
     * @return 检测开关状态
     */
    public static boolean getCheckState(){
        // Uses the application context from SdkUtils rather than a caller-supplied one. If the
        // global data or its superInitInfo is null, this chain throws NullPointerException instead
        // of returning false.
        return GlobalDataManager.getInstance().getGlobalData(SdkUtils.getAppContext()).getSuperInitInfo().isEnableFormalMode;
    }

    /**
     * 获取设备ID
     * @return 设备ID
     */
    public static String getDeviceId(Context context){
        // Served by DeviceUtils.getDeviceId2 directly, without going through Intermediary.
        return DeviceUtils.getDeviceId2(context);
    }


}
