/*
 * Runs an SDK integration from a single screen. onCreate reads credentials from assets, binds the
 * buttons and registers one OutFace callback object. The init button then starts outInitLaunch,
 * and OutFace init runs inside its callback. The initback and loginback results switch which
 * buttons are enabled, leading the user through init, then login, then pay, upload or logout.
 * Activity lifecycle events are passed on to OutFace, and the back key goes either to OutFace's
 * quit flow or to a local confirm dialog, chosen by the hasExitBox flag that the launch callback
 * records.
 */
package com.example.openasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;
import fly.fish.open.ad.ADVideoListener;
import fly.fish.open.ad.ASDKAdManager;
import fly.fish.open.util.FileUtils;
import fly.fish.open.util.JsonUtils;
import fly.fish.open.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OldGameMainActivity extends Activity {
    public static final String TAG = "GameMainActivity";
    /**
     * loadConfig overwrites cpId, gameId and gameKey in onCreate before any SDK call reads them.
     */
    private String cpId = "YOUR_CP_ID";//按照在AgentSDK的实际值填写
    private String gameId = "YOUR_GAME_ID";//按照在AgentSDK的实际值填写
    private String gameKey = "YOUR_GAME_KEY";//按照在AgentSDK的实际值填写
    /**
     * loadConfig does not read gameCode, so init always receives this literal.
     */
    private String gameCode = "YOUR_GAME_CODE";//按照在AgentSDK的实际值填写

    private Button initBtn;
    private Button loginBtn;
    private Button payBtn;
    private Button logoutBtn;
    private Button uploadBtn;
    private Button checkStateBtn;
    private Button deviceIdBtn;
    //广告相关
    private Button adBtn;
    private Button showAdBtn;
    private ASDKAdManager adManager;
    /**
     * Stays false until the outInitLaunch callback stores the SDK's answer, so back presses before
     * then show the local dialog.
     */
    private boolean hasExitBox;

    /**
     * Created lazily by showProgress and set back to null by dismissProgress, so each show after a
     * dismiss builds a new dialog.
     */
    private ProgressDialog progressDialog = null;

    private void pay(View v) {
        // The order id is the current millisecond timestamp as a string, so two taps in the same
        // millisecond would produce the same id.
        OutFace.getInstance().pay(this, System.currentTimeMillis() + "", "",
                "0.01", "12", "1元礼包", "myself", this.gameKey);

    }

    /**
     * 查看当前的审核状态
     *
     * @param view
     */
    private void showCheckState(View view) {
        String str = "当前审核状态：" + OutFace.getInstance().getCheckState();
        showMessage(str);
    }

    /**
     * device id
     *
     * @param view
     */
    private void showDeviceId(View view) {
        String ad_id = "deviceid：" + OutFace.getInstance().getDeviceId(this);
        showMessage(ad_id);
    }

    private void logout(View v) {
        OutFace.getInstance().outLogout(this);
    }

    /**
     * 因游戏而已，模拟上报
     *
     * @param view
     */
    private void uploadRoleData(View view) {
        // new JSONObject(map) keeps every value as a string, so the upload sends
        // "playerLevel":"200" rather than the number 200.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sceneValue", "0");
        paramsMap.put("playerId", "0001040C0000002A");
        paramsMap.put("playerName", "贾金萄");
        paramsMap.put("playerLevel", "200");
        paramsMap.put("serverName", "五虎上将");
        paramsMap.put("serverId", "100");
        paramsMap.put("ingot", "1000");
        paramsMap.put("factionName", "丐帮");
        paramsMap.put("vipLevel", "20");
        paramsMap.put("campId", "3");

        JSONObject profileJo = new JSONObject(paramsMap);
        OutFace.getInstance().uploadData(profileJo.toString());


        // The toast appears as soon as uploadData is called, whatever the result of the upload.
        showMessage("上报角色数据");
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    private void showMessage(final String message) {
        // SDK callbacks can arrive on another thread and a Toast must be shown on the UI thread;
        // when the caller is already on the UI thread, runOnUiThread runs the action immediately.
        runOnUiThread(() -> {
            showToast(message);
        });
    }


    private void initCallback() {
        // outOnCreate is called before the callback object is registered; both run in onCreate
        // after setContentView, so the buttons exist before any callback can enable them.
        OutFace.getInstance().outOnCreate(this);
        OutFace.getInstance().callBack(this.gameKey, new OutFace.FlyFishSDK() {
            @Override
            public void initback(String initstatus) {
                // Every callback dismisses the progress dialog first, so a spinner started for a
                // request closes whatever the status.
                dismissProgress();
                // Only "0" and "1" are handled; any other status string falls through without
                // changing buttons.
                switch (initstatus) {
                    case "0"://初始化成功
                        Log.i(TAG, "initback: 初始化成功");
                        showMessage("初始化成功");
                        //更改按钮状态
                        initBtn.setEnabled(false);
                        loginBtn.setEnabled(true);
                        checkStateBtn.setEnabled(true);
                        uploadBtn.setEnabled(true);
                        deviceIdBtn.setEnabled(true);

                        break;
                    case "1"://初始化失败
                        Log.i(TAG, "initback: 初始化失败");
                        AlertDialog.Builder builder = new AlertDialog.Builder(OldGameMainActivity.this);
                        builder.setMessage("初始化失败，请重试~~");
                        // The retry button only starts the launch-and-init sequence again; the
                        // result comes back through this same initback.
                        builder.setPositiveButton("重试", (di, which) -> {
                            retryInit(di, which);
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                        break;
                }
            }

            private void retryInit(DialogInterface di, int which) {
                // initSdk runs before the dialog is dismissed, but the work is asynchronous, so
                // the order only decides when the dialog closes.
                initSdk();
                di.dismiss();
            }

            @Override
            public void loginback(String userid, String username, String loginstatus, String customorgerid) {
                dismissProgress();
                // Status "2" reports a logout and puts the buttons back into the logged-in-false
                // state, which enables login again; a failed login ("1") leaves the buttons
                // unchanged.
                switch (loginstatus) {
                    case "0"://登录成功
                        Log.i(TAG, "loginback: 登录成功" + userid + " = " + username + " = " + loginstatus + " = " + customorgerid);
                        showMessage("登录成功");
                        //更改按钮状态
                        loginBtn.setEnabled(false);
                        logoutBtn.setEnabled(true);
                        payBtn.setEnabled(true);
                        break;
                    case "1"://登录失败
                        showMessage("登录失败");
                        Log.i(TAG, "loginback: 登录失败");
                        break;
                    case "2"://登出成功
                        Log.i(TAG, "loginback: 账号退出成功");
                        showMessage("账号退出成功");
                        //更改按钮状态
                        loginBtn.setEnabled(true);
                        logoutBtn.setEnabled(false);
                        payBtn.setEnabled(false);

                        break;
                }
            }

            @Override
            public void payback(String orderid, String paystatus, String paymoney,
                                String payway, String out_trade_no, String CustomOrderID) {
                dismissProgress();
                // Payment results are only logged; no toast appears and no button changes for any
                // status.
                switch (paystatus) {
                    case "0"://支付成功
                        Log.i(TAG, "payback: 支付成功");
                        break;
                    case "1"://支付失败
                        Log.i(TAG, "payback: 支付失败");
                        break;
                    case "2"://待审核
                        Log.i(TAG, "payback: 支付待审核");
                        break;
                }
            }
        });
    }


    private void loadConfig() {
        String cfg = "AsdkPublisher.txt";
        // The first line of AsdkPublisher.txt supplies the key that selects a section of
        // game_config.json.
        String pt = FileUtils.readAssetsFirstLine(this, cfg);
        String jstr = FileUtils.readAssetsFile(this, "game_config.json");
        // Only the part after the first underscore is used as the key: a first line "a_b_c"
        // selects "b". A line with no underscore makes index 1 throw and aborts onCreate.
        JSONObject json = JsonUtils.getJSONObject(jstr, pt.split("_")[1]);
        this.cpId = JsonUtils.getString(json, "cpid");
        this.gameId = JsonUtils.getString(json, "gameid");
        this.gameKey = JsonUtils.getString(json, "gamekey");
    }


    /**
     * 初始化
     */
    private void initSdk() {
        // OutFace init is called only inside this callback, so initialization always follows
        // completion of the launch step and uses the credentials held at that time.
        OutFace.getInstance().outInitLaunch(this, true, new CallBackListener() {
            @Override
            public void callback(int code, boolean hasExitBox) {
                // 已完成启动页的逻辑处理
                // 游戏入口代码
                OldGameMainActivity.this.hasExitBox = hasExitBox;
                //做完以上所有的事情再调用初始化
                OutFace.getInstance().init(cpId, gameId, gameKey, gameCode);
            }
        });
    }

    private void bindViews() {
        // The button views are looked up through ids from two different R classes; the layout set
        // in onCreate must contain all of them or setOnClickListener below will throw.
        initBtn = findViewById(com.gwczz.agame.R.id.banner_title);
        loginBtn = findViewById(R.id.async);
        payBtn = findViewById(com.gwczz.agame.R.id.btn_tips_comfirm);
        uploadBtn = findViewById(com.gwczz.agame.R.id.button_cofirm);
        logoutBtn = findViewById(R.id.bottom);
        //广告相关
        adBtn = findViewById(R.id.blocking);
        showAdBtn = findViewById(com.gwczz.agame.R.id.button_cancel);
        checkStateBtn = findViewById(com.gwczz.agame.R.id.banner_body);
        deviceIdBtn = findViewById(com.gwczz.agame.R.id.banner_text_container);

        adBtn.setOnClickListener(this::loadAd);
        showAdBtn.setOnClickListener(this::showAd);

        initBtn.setOnClickListener(this::onInitClick);
        loginBtn.setOnClickListener(this::onLoginClick);
        payBtn.setOnClickListener(this::pay);
        checkStateBtn.setOnClickListener(this::showCheckState);
        deviceIdBtn.setOnClickListener(this::showDeviceId);
        logoutBtn.setOnClickListener(this::logout);
        uploadBtn.setOnClickListener(this::uploadRoleData);

    }

    private void loadAd(View v) {
        // 加载激励视频广告
        adManager = new ASDKAdManager(this, new ADVideoListener() {
            @Override
            public void onReadyAd() {
                showMessage("广告加载成功");
            }

            @Override
            public void onShowedAd() {

            }

            @Override
            public void onClickAd() {

            }

            @Override
            public void onCloseAd() {

            }

            @Override
            public void onCompletedAd() {

            }

            @Override
            public void onErrorAd(int code, String error) {
                // Only the error text is shown; the numeric code is ignored.
                showMessage(error);
            }
        });

        adManager.loadAD("1000", true);
    }

    private void showAd(View v) {
        // adManager stays null until loadAd has run at least once; until then the tap does nothing.
        if (adManager != null) {
            adManager.show();
        }
    }

    private void onInitClick(View v) {
        initSdk();
    }

    private void onLoginClick(View v) {
        OutFace.getInstance().login(this, "myself", gameKey);
    }


    public void showProgress() {
        // The dialog cannot be cancelled by the user, so it stays up until one of the SDK
        // callbacks calls dismissProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请求中...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        // Calling this does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded after super, giving the SDK the chance to handle requests it
        // started from this activity.
        OutFace.getInstance().outActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity only closes through outQuit or the
        // confirm button.
        if (hasExitBox) {
            OutFace.getInstance().outQuit(this);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您确定退出游戏吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // finish is followed by System.exit(0), which ends the whole process rather
                    // than just this activity.
                    finish();
                    System.exit(0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Config must load before initCallback so that callBack, login and pay receive the gameKey
        // read from assets instead of the placeholder.
        loadConfig();//加载配置信息
        setContentView(R.layout.activity_old_game_main);
        bindViews();
        initCallback();//初始化回调信息
        // Debug logging is switched on only after the callbacks are registered, so any SDK logging
        // during outOnCreate happens before this flag is set.
        Logger.setDebug(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle override calls super first and then passes the same activity to the
        // matching OutFace method.
        OutFace.getInstance().outDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        OutFace.getInstance().outOnPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        OutFace.getInstance().outRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        OutFace.getInstance().outOnResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        OutFace.getInstance().outOnStop(this);
    }
}
