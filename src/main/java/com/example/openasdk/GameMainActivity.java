/*
 * A demo screen that drives the OpenASDK game SDK through buttons and passes each activity
 * lifecycle callback on to it. onCreate loads the game's ids from assets, binds the buttons, then
 * calls OpenASDK.onCreate. The init button passes those ids to OpenASDK.init, after which
 * GameInitListener enables login, upload, review and device id, and GameLoginListener later
 * enables pay and logout. Loading and showing an ad share the asdkAdManager field. A back press
 * opens either the SDK's quit box or a local confirmation dialog, depending on hasExitBox.
 */
package com.example.openasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import fly.fish.aidl.OutFace;
import fly.fish.open.OpenASDK;
import fly.fish.open.ad.ASDKAdManager;
import fly.fish.open.bean.PayInfo;
import fly.fish.open.util.FileUtils;
import fly.fish.open.util.JsonUtils;
import fly.fish.open.util.Logger;
import fly.fish.open.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameMainActivity extends Activity {

    public static final String TAG = "GameMainActivity";
    /**
     * Default values that initGameConfig replaces with cpid, gameid and gamekey from
     * game_config.json. gamename is not reloaded and goes to OpenASDK.init as written.
     */
    private String cpid = "YOUR_CPID";
    private String gameid = "YOUR_GAMEID";
    private String gamekey = "YOUR_GAMEKEY";
    private String gamename = "dhxj";

    /**
     * Reused between showLoading calls and set back to null by dismissLoading, so the next
     * showLoading builds a fresh dialog.
     */
    private ProgressDialog dialog = null;
    /**
     * Tells whether an on-screen navigation bar is likely present. Below API 17 it assumes a bar
     * when the device has neither a permanent menu key nor a back key. From API 17 on it compares
     * the real display size with the usable size: for example, 1080x2340 real against 1080x2214
     * usable means 126 px are taken by a bar.
     */
    public boolean isSupportNavBar() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) { //API level 17以下
            // 通过判断设备是否有返回键、菜单键来决定 是否有导航栏
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        } else {//API level 17及以上
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // With no window manager it reports no bar instead of failing.
            if (windowManager == null) {
                return false;
            }
            Display d = windowManager.getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            // 可能有虚拟按键的情况
            return realDisplaySize.y != displaySize.y || realDisplaySize.x != displaySize.x;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gwczz.agame.R.layout.privacydialog_layout);

        initGameConfig();

        initView();
        Logger.setDebug(true);

        // The SDK hook runs only after the config and views exist, and the lifecycle overrides
        // below likewise forward each call after super.
        OpenASDK.onCreate(this);
    }

    // 从 assets 中按渠道名读取对应游戏的配置
    private void initGameConfig(){
        String channelName = FileUtils.readAssetsFirstLine(this, "AsdkPublisher.txt");
        String jsonStr = FileUtils.readAssetsFile(this, "game_config.json");
        // The second underscore-separated field of the channel name selects the game's block in
        // game_config.json, so "x_dhxj_1" gives the key "dhxj". A name with no underscore throws
        // ArrayIndexOutOfBoundsException here.
        String gameName = channelName.split("_")[1];
        JSONObject gameConfig = JsonUtils.getJSONObject(jsonStr,gameName);

        cpid = JsonUtils.getString(gameConfig,"cpid");
        gameid = JsonUtils.getString(gameConfig,"gameid");
        gamekey = JsonUtils.getString(gameConfig,"gamekey");

    }

    /**
     * Clears translucency so the solid colour shows. On API 26+ it picks dark or light bar icons
     * from isLightColor. The UI flags are read, changed and written back, so other flags on the
     * decor view are kept.
     */
    public void setNavigationBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // 获取当前的系统 UI 标志
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();

        // 根据颜色的亮度判断导航栏图标颜色是否需要更改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isLightColor(color)) {
                // 如果颜色是亮色，将导航栏图标颜色改为深色
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                // 如果颜色是深色，将导航栏图标颜色改为亮色
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }

        // 应用新的导航栏图标颜色
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        window.setNavigationBarColor(color);
    }

    public void setNavigationBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Darkness is one minus the weighted luma (0.299R + 0.587G + 0.114B) / 255, and values
     * strictly under 0.5 count as light. White gives 0, so light. Pure red gives 1 - 0.299 =
     * 0.701, so dark. Grey 128 gives about 0.498, so light.
     */
    public boolean isLightColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.5;
    }

    /**
     * Looks up the platform dimen navigation_bar_height and returns 0 when that resource is not
     * found. It does not check whether a bar is actually shown.
     */
    public int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
    private Button btnInit;
    /**
     * These buttons are package-private so the listener classes can enable them after init and
     * login.
     */
    Button btnLogin;
    Button btnPay;
    Button btnUpload;
    Button btnLogout;

    Button checkReview;
    Button getDeviceid;
    private boolean hasExitBox;//是否存在自家退出框
    private Button jumpApplet;
    private Button loadAD;
    private Button share;
    private Button showAd;

    private void initView(){
        btnInit = findViewById(com.gwczz.tap.asdk.R.id.tv_wxpay);
        btnLogin = findViewById(R.id.tv_tips);
        btnPay = findViewById(R.id.CTRL);
        btnUpload  = findViewById(R.id.META);
        btnLogout = findViewById(R.id.ALT);
        loadAD = findViewById(com.gwczz.tap.asdk.R.id.web_content);
        showAd = findViewById(R.id.FUNCTION);
        checkReview = findViewById(com.gwczz.tap.asdk.R.id.tv_update_content);
        getDeviceid = findViewById(com.gwczz.tap.asdk.R.id.tv_update_error);

        // Each press replaces asdkAdManager with a new instance before loading, so the show button
        // always uses the latest load.
        loadAD.setOnClickListener(v -> {
            asdkAdManager = new ASDKAdManager(this, new GameAdVideoListener(this));
            asdkAdManager.loadAD("1000", true);
        });
        showAd.setOnClickListener(v -> {
            // An ad is shown only when a manager exists and reports ready. Before any load press,
            // or while loading, a notice with one button appears instead.
            if(asdkAdManager!=null && asdkAdManager.isReady()){
                asdkAdManager.show();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("广告未准备好，请稍后重试...");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // cpid, gameid and gamekey are read when the button is clicked, so the values loaded by
        // initGameConfig are used.
        btnInit.setOnClickListener(view -> OpenASDK.init(this, cpid, gameid, gamekey, gamename, false, new GameInitListener(this)));
        btnLogin.setOnClickListener(v -> OpenASDK.login(this, new GameLoginListener(this)));

        btnPay.setOnClickListener(v -> {

            PayInfo payInfo = new PayInfo();
            // The current time in milliseconds serves as the order id, so two presses within the
            // same millisecond would repeat it.
            payInfo.setOrderId(System.currentTimeMillis()+"");
            payInfo.setPayCallbackUrl("");
            payInfo.setPrice("0.01");
            payInfo.setBillingPoint("006");
            payInfo.setProductDesc("1元礼包");
            payInfo.setCustominfo("myself");
            OpenASDK.pay(this, payInfo, new GamePayListener(this));
        });

        checkReview.setOnClickListener(v -> {

            boolean check = OpenASDK.getCheckState();
            showTips("当前审核状态："+check);

        });

        getDeviceid.setOnClickListener(v -> {

            String deviceId = OpenASDK.getDeviceId(this);
            showTips("deviceid："+deviceId);

        });

        // Logout only disables pay and logout here and makes no SDK call. A later successful login
        // re-enables both through GameLoginListener.
        btnLogout.setOnClickListener(v -> {
            btnPay.setEnabled(false);
            btnLogout.setEnabled(false);
        });

        btnUpload.setOnClickListener(v -> {

            // The role fields are fixed sample values. JSONObject turns the map into one object
            // string for uploadData, and the same JSON is echoed in a toast.
            Map<String,Object> mapData = new HashMap<>();
            mapData.put("sceneValue","0");
            mapData.put("playerId","0001040C0000002A");
            mapData.put("playerName","赖瞾萄");
            mapData.put("playerLevel","200");
            mapData.put("serverName","五虎上将");
            mapData.put("serverId","100");
            mapData.put("ingot","1000");
            mapData.put("factionName","丐帮");
            mapData.put("vipLevel","20");
            mapData.put("campId","3");

            JSONObject roleData = new JSONObject(mapData);

            OpenASDK.uploadData(roleData.toString());
            showTips("上报角色数据: "+roleData);

        });

    }

    /**
     * Posts the toast through runOnUiThread, so listeners can call it from any thread. On the UI
     * thread it runs at once.
     */
    final void showTips(String content) {
        runOnUiThread(() -> Toast.makeText(this, content, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onBackPressed() {
        // When hasExitBox is true the SDK's quit flow handles exit. Otherwise a local dialog asks:
        // ExitDialogListener ends the process, and CancelDialogListener just closes the dialog.
        if(hasExitBox){
            OutFace.getInstance().outQuit(this);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您确定退出游戏吗？");
            builder.setPositiveButton("确定", new ExitDialogListener(this));
            builder.setNegativeButton("取消", new CancelDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OpenASDK.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OpenASDK.onRestart(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        OpenASDK.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        OpenASDK.onStop(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpenASDK.onDestroy(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OpenASDK.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Builds the non-cancelable spinner lazily and shows it. A second call before dismissing shows
     * the same dialog again.
     */
    void showLoading() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("请求中...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
        }

        dialog.show();
    }

    /**
     * The dialog is dismissed and dropped only while it is showing. One that was created but is
     * not showing stays for reuse.
     */
    void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Null until the load-ad button is first pressed. The show button checks for null before using
     * it.
     */
    private ASDKAdManager asdkAdManager;
}
