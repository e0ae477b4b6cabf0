/*
 * Hosts the Unity player and relays messages between the Unity scene and a channel SDK. Unity
 * first calls InitPlatformBridge, which creates the shared static SDK_Manager and records the
 * target GameObject name. After that, JSON strings from Unity are parsed on the UI thread and
 * handed to that manager. SDK results from the callback object and from the launch listener are
 * turned into JSON and sent back to the recorded object through UnitySendMessage. Lifecycle
 * callbacks go to the manager when one exists, and helper methods schedule restarts, query screen
 * cutouts and toggle the status bar.
 */
package com.sdk.zhouyou;

import BELVALIA.SDK_Manager;

import SDKBase.SDKManagerBase;
import SDKBase.enSDKOperateResult;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.post.PostUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge extends UnityPlayerActivity {
    /**
     * Static manager shared by every bridge method and null until InitPlatformBridge runs.
     * Lifecycle forwarding checks it for null; OnRecSDKMsgFromUnity, the launch listener and
     * ShowSdkExitBox do not.
     */
    public static SDKManagerBase currentManager;
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call; it is set only in
     * InitPlatformBridge.
     */
    private static String mObjName;
    /**
     * Cached status bar height in pixels; -1 means not yet looked up, and it stays -1 if the
     * system dimen resource is not found.
     */
    private static int sHeight = -1;

    /* ******************************************************************************************************
     *
     * 底层适配的Bridge
     *
     ********************************************************************************************************/

    //region 底层Call上层 接口
    //初始化渠道相关（参数根据渠道变化），mObjName为上层GameObject的名称，是否为横屏
    public void InitPlatformBridge(String objName, String OrientationLandscape, String isLandscapeMatches) {

        System.out.println("InitPlatformBridge：" + OrientationLandscape);

        // Each call replaces the shared manager with a new SDK_Manager instance, so any state held
        // on the previous one, such as isHadExitBox, is no longer reachable from here.
        currentManager = new SDK_Manager();

        mObjName = objName;
    }

    /**
     * Answers false instead of failing when InitPlatformBridge has not run yet.
     */
    public boolean getCheckState() {
        if (currentManager != null)
            return currentManager.getCheckState();
        else
            return false;
    }


    //上层需要给底层发送消息时候调用（参数为Json格式String）
    public void OnRecSDKMsgFromUnity(final String res) {
        // Parsing and dispatch are posted to the UI thread, so this method returns before the
        // message is handled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("收到unity的消息数据：" + res);
                    JSONObject json_obj = new JSONObject(res);
                    //接受消息都统一接受到manager里面，在这里分发。
                    currentManager.RecMsgFromUnity(json_obj);
                } catch (JSONException e) {
                    // Malformed JSON goes back to Unity through the exception channel and is never
                    // dispatched; for example, res "abc" throws JSONException and the manager sees
                    // nothing.
                    SendException2Unity(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    //endregion

    //region 底层CallBack接口

    //调用上层回调
    public OutFace.FlyFishSDK callback = new OutFace.FlyFishSDK() {
        // Maps the init code to a result: "0" becomes OK, while "1" or any other string stays
        // Fail, the default. Only the operate type and result reach Unity, not the raw code.
        @Override
        public void initback(String code) {
            System.out.println("initback ----> " + code);

            // {0：成功,1：失败,不定义是异常}
            enSDKOperateResult enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_Fail;
            // A switch on a String throws NullPointerException if code is null, so a null code
            // would stop the callback before anything is sent to Unity.
            switch (code) {
                case "0":
                    enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_OK;
                    break;
                case "1":
                    enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_Fail;
                    System.out.println("初始化失败");
                    break;
            }

            JSONObject json_inside = new JSONObject();
            try {
                json_inside.put("message", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SDKBase.SDKResultData sdkResultData = new SDKBase.SDKResultData(SDKBase.enSDKOperateType.enOperateType_Init, enSDKOperateResult);
            SendSDKMsg2Unity(sdkResultData.GetJson());
        }

        // Uses the same mapping as initback plus "2" for OtherStatus. The uid and token are
        // forwarded whatever the result is.
        @Override
        public void loginback(String token, String uid, String code, String desc) {
            System.out.println("loginback ----> " + code + " = " + desc);

            // {0：成功,1：失败,2：其他状态,不定义是异常}
            enSDKOperateResult enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_Fail;
            switch (code) {
                case "0":
                    enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_OK;
                    break;
                case "1":
                    enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_Fail;
                    break;
                case "2":
                    enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_OtherStatus;
                    break;
            }

            Bundle bundle = new Bundle();
            // uid is stored under accountid and token under sessionid in the bundle that GetJson
            // serialises.
            bundle.putString("accountid", uid);
            bundle.putString("sessionid", token);

            SDKBase.SDKResultData sdkResultData = new SDKBase.SDKResultData(SDKBase.enSDKOperateType.enOperateType_Login, enSDKOperateResult, bundle);
            SendSDKMsg2Unity(sdkResultData.GetJson());
        }

        // Maps the code like loginback, and the raw code is also kept as status. For example, code
        // "5" yields Fail with status "5", so Unity can still see the original value.
        @Override
        public void payback(String news, String code, String cash, String payWay, String gameOrderID, String payWayinfo) {
            System.out.println("payback ----> " + news + " = " + code + " = " + cash + "=" + payWay + " = " + gameOrderID + " = " + payWayinfo);
            // {0：成功,1：失败,2：其他状态,不定义是异常}
            enSDKOperateResult enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_Fail;

            switch (code) {
                case "0":
                    enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_OK;
                    break;
                case "1":
                    enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_Fail;
                    break;
                case "2":
                    enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_OtherStatus;
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putString("desc", news);
            bundle.putString("status", code);
            bundle.putString("sum", cash);
            bundle.putString("chargetype", payWay);
            bundle.putString("customorderid", gameOrderID);
            bundle.putString("callBackData", payWayinfo);

            SDKBase.SDKResultData sdkResultData = new SDKBase.SDKResultData(SDKBase.enSDKOperateType.enOperateType_Recharge, enSDKOperateResult, bundle);
            SendSDKMsg2Unity(sdkResultData.GetJson());
        }

    };


    // SDK 登录 初始化
    public void OnRecSDKLaunchInit(final boolean debug, final String appKey,
                                   final boolean landscape) {
        // On the UI thread these steps run in this order: set the debug flag, register appKey with
        // the callback object, start launch init with a listener, then call outOnCreate on the
        // current Unity activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OutFace instance = OutFace.getInstance();
                instance.setDebug(debug);
                instance.callBack(appKey, callback);
                System.out.println("OnRecvSDKLaunchInit" + debug + appKey + landscape);
                instance.outInitLaunch(UnityPlayer.currentActivity, landscape, new CallBackListener() {
                    @Override
                    public void callback(int code, boolean isexit) {
                        enSDKOperateResult enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_Fail;
                        currentManager.isHadExitBox = isexit;
                        if (code == 0) {
                            enSDKOperateResult = SDKBase.enSDKOperateResult.enOperateResult_OK;
                        }
                        JSONObject json_inside = new JSONObject();
                        try {
                            json_inside.put("operateResult", enSDKOperateResult);
                            json_inside.put("isHadExitBox", isexit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SendLaunchInit2Unity(json_inside.toString());
                    }
                });
                instance.outOnCreate(UnityPlayer.currentActivity);
            }
        });
    }



    /* ******************************************************************************************************
     *
     * 上层适配的Bridge
     *
     ********************************************************************************************************/
    //region 上层Call底层 逻辑

    //给Unity发送启动初始化消息
    public static void SendLaunchInit2Unity(String res) {
        // The four senders differ only in the Unity method name. All of them target mObjName,
        // which is null until InitPlatformBridge has run.
        UnityPlayer.UnitySendMessage(mObjName, "ReceiveLaunchInitMsgFromSDK", res);
    }

    //给Unity发送消息
    public static void SendSDKMsg2Unity(String res) {
        UnityPlayer.UnitySendMessage(mObjName, "ReceiveMsgFromSDK", res);
    }

    //给Unity发送异常消息
    public static void SendException2Unity(String res) {
        UnityPlayer.UnitySendMessage(mObjName, "ReceiveExceptionFromSDK", res);
    }

    //给Unity发送Log消息
    public static void SendLogMsg2Unity(String res) {
        UnityPlayer.UnitySendMessage(mObjName, "ReceiveLogMsgFromPlatform", res);
    }

    //endregion





    //region 底层 其他操作

    @Override
    public void onBackPressed() {

    }

    /**
     * Calls outQuit only when the launch listener reported an exit box; otherwise the call does
     * nothing.
     */
    public void ShowSdkExitBox() {
        if (currentManager.isHadExitBox) {
            currentManager.mOutFace.outQuit(this);
        }
    }


    /**
     * Delegates to PostUtils, the same helper that posts the launch report in onCreate.
     */
    public String GetDeviceUniqueId() {
        return PostUtils.getDeviceUniqueId(this);
    }


    //规定尾部再过多久重启
    void DoRestart(int milliSeconds) {
        // A non-positive delay falls back to 10000 ms; for example, 0 schedules the restart 10 s
        // later, while 3000 gives 3 s.
        int milStand = milliSeconds <= 0 ? 10000 : milliSeconds;
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls share one pending intent,
        // refreshed with the latest launch intent.
        PendingIntent restartIntent = PendingIntent.getActivity(
                this, 0, getPackageManager()
                        .getLaunchIntentForPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 退出程序
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The wall-clock alarm is set before the process is killed, so the system can start the
        // launch activity once the delay has passed.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + milStand,
                restartIntent); // 多少ms后重启应用
        finish();
        // Killing its own process ends the app immediately after finish, so nothing placed after
        // this line would run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crash reporting starts before super.onCreate, which builds the Unity player, so failures
        // during that setup happen after reporting is active.
        CrashReport.initCrashReport(getApplicationContext());
        super.onCreate(savedInstanceState);

        // The launch report is skipped only when the starting intent carries hasPostOnCreate=true;
        // a normal launch lacks the extra and sends it.
        boolean hasPostOnCreate = getIntent().getBooleanExtra("hasPostOnCreate", false);
        if (!hasPostOnCreate) {
            Map<String, String> dic = new HashMap<>();
            dic.put("平台", "Android");
            dic.put("型号", android.os.Build.MODEL);
            dic.put("包名", this.getPackageName());
            dic.put("系统语言", Locale.getDefault().getLanguage());
            dic.put("系统版本", Build.VERSION.RELEASE);

            // Version and memory lookups share one try block. A failure in getPackageInfo
            // therefore also drops the memory entry, but the report is still posted with the
            // remaining fields.
            try {
                PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                dic.put("APK版本", pi.versionName);
                //获取手机可用内存

                ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // availMem is a byte count, sent as a decimal string.
                String ram = String.valueOf(memoryInfo.availMem);
                dic.put("可用内存", ram);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PostUtils.postHttp(this, "OnCreate", dic);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // This and the other lifecycle forwards do nothing while the manager is null, that is,
        // before InitPlatformBridge.
        if (currentManager != null)
            currentManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (currentManager != null)
            currentManager.onRestart();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (currentManager != null) {
            try {
                // The manager's checked JSONException is rethrown unchecked, so a failure here
                // ends the activity with a crash instead of continuing.
                currentManager.onDestroy();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void onPause() {
        super.onPause();
        if (currentManager != null)
            currentManager.onPause();
    }

    protected void onResume() {
        super.onResume();
        if (currentManager != null)
            currentManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentManager != null) {
            try {
                currentManager.onStop();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (currentManager != null)
            currentManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentManager != null)
            currentManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Reports every generic motion event, such as joystick or mouse input, as unhandled
        // without calling super.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This and the three cutout getters below delegate to the CutoutUtils singleton.
     */
    public boolean isNotchScreen() {
        return CutoutUtils.getInstance().isNotchScreen();
    }

    public int getNotchHeight() {
        return CutoutUtils.getInstance().getNotchHeight();
    }

    public Rect getSafeInset() {
        return CutoutUtils.getInstance().getSafeInset();
    }

    public List<Rect> getCutouts() {
        return CutoutUtils.getInstance().getCutouts();
    }

    /**
     * True when the Unity view is shorter than the full display height; for example, a display of
     * 2340 px and a view of 2250 px give true.
     */
    boolean hasOpenCustomMatchNotchScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        return mUnityPlayer.getView().getHeight() < height;
    }

    void showStatusBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStatusBarOnUIThread();
            }
        });
    }

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        // The height is read once from the system dimen resource and cached in the static field;
        // for example, a first read of 72 then returns 72 on later calls without touching
        // resources.
        if (sHeight == -1) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                sHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return sHeight;
    }

    void showStatusBarOnUIThread() {
        // Clearing the fullscreen window flag, resetting system UI flags and installing the
        // listeners all happen before the margin is recomputed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showSystemUI();
        setListener();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mUnityPlayer.getLayoutParams();
        int h = getStatusBarHeight(this);
        // The margin is 0 when the Unity view is already shorter than the display, otherwise the
        // status bar height, such as 72 px, so the player starts below the bar. If the resource
        // lookup failed, h is -1.
        lp.topMargin = hasOpenCustomMatchNotchScreen() ? 0 : h;
        Log.d("AGame", "layoutParams.topMargin" + lp.topMargin);
        mUnityPlayer.requestLayout();
    }

    void hideStatusBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideStatusBarOnUIThread();
            }
        });
    }


    void hideStatusBarOnUIThread() {
        // Layout flags let content extend under the bars while both bars are hidden; immersive
        // sticky is added only from KitKat on.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // The new flags are ORed into the current ones, so bits that are already set stay set.
        getWindow().getDecorView().setSystemUiVisibility(flag | getWindow().getDecorView().getSystemUiVisibility());


        // Both listeners are removed so the handlers from setListener stop reapplying showSystemUI
        // after the bars are hidden.
        mUnityPlayer.setOnSystemUiVisibilityChangeListener(null);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mUnityPlayer.getLayoutParams();
        lp.topMargin = 0;
        mUnityPlayer.requestLayout();
    }

    void setListener() {
        // The first visibility change on the Unity view also installs a listener on the decor
        // view. From then on, a change seen by either listener calls showSystemUI again.
        mUnityPlayer.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        showSystemUI();
                    }
                });
                showSystemUI();
            }
        });
    }

    void showSystemUI()  {
        // Above Honeycomb and below KitKat, View.GONE is passed as the visibility flags. From
        // KitKat on, the immersive-sticky, fullscreen and hide-navigation flags replace all
        // current flags. On Honeycomb and below, nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);

            // The decor view background becomes transparent whenever the KitKat-or-later branch
            // runs.
            decorView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    //endregion
}
