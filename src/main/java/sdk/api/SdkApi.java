/*
 * Declares the calls every channel implementation must serve: the host's application and Activity
 * lifecycle, login, logout, pay, exit, data upload and six untyped commonApi entry points.
 */
package sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import fly.fish.open.bean.PayInfo;
import fly.fish.open.impl.ALoginListener;
import fly.fish.open.impl.APayListener;
import fly.fish.open.impl.CommonCallback;
import fly.fish.open.impl.SimpleCallback;

/**
 * What the SDK and each channel answer to.
 */
public interface SdkApi {
    void applicationOnCreate(Application application);

    /**
     * The six commonApi methods take untyped arguments. SdkApiDispatcher has a dispatch method of
     * the same shape for each, which treats data[0] as a method name.
     */
    void commonApi1(Object... data);

    void commonApi2(Object... data);

    Object commonApi3(Context context, Object... data);

    Object commonApi4(Context context, Object... data);

    void commonApi5(Context context, SimpleCallback callback, Object... data);

    void commonApi6(Context context, CommonCallback callback, Object... data);

    void exit(Activity activity);

    /**
     * SdkApiDispatcher.getOrderExtdata gives a value for this from the logged-in user, or ""
     * before a login.
     */
    String getOrderExtdata();

    /**
     * OutFace hands this to its launch listener as the exit-box flag.
     */
    boolean isHasExitDialog();

    void login(Activity activity, ALoginListener listener);

    void logout(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onWindowFocusChanged(boolean hasFocus);

    void pay(Activity activity, PayInfo payInfo, APayListener listener);

    void uploadData(String data);
}
