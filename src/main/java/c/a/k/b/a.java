/*
 * Drives one-key login through JVerificationInterface. initJVerification starts the SDK, and its
 * callback runs preLogin, whose result sets isAbleOnekeyLogin. LoginManager reads that flag before
 * it calls loginAuth. loginAuth installs the custom auth page from setupAuthPage and waits for a
 * result. Code 6000 passes the returned content to AccountApi.loginByToken, and the session goes
 * to LoginManager. The isEnabled flag ties the custom link on the page to the result handler, so a
 * 6002 that follows a tap on the link is not reported as a failure.
 */
package c.a.k.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.api.AccountApi;

import app.callback.ResultCallback;
import app.account.model.AccountSession;
import app.login.LoginManager;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.torsano.activity.PhoneLoginActivity;

import app.util2.LogUtil;
import app.util2.ScreenUtils;

import fly.fish.report.ASDKReport;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 一键登录，由 LoginManager 通过反射按类名和成员名调用。
 */
public class a {

    public static final String LOG_TAG = "OnekeyLogin";
    /**
     * Set to true when the custom link is tapped, and cleared by the next 6002 result.
     */
    private static boolean isEnabled;

    public static boolean isEnabled() {
        return isEnabled;
    }

    public static boolean setEnabled(boolean enabled) {
        a.isEnabled = enabled;
        return enabled;
    }

    public static void initJVerification(final Context context) {
        // Init timeout of 5000 ms. The callback runs preLogin whatever the code, and preLogin
        // checks isInitSuccess itself.
        JVerificationInterface.init(context, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                LogUtil.info(LOG_TAG, "init onResult: " + code);
                // The context is cast to Activity, so callers must pass an Activity; LoginManager
                // passes one.
                preLogin((Activity) context);
            }
        });
        JVerificationInterface.setDebugMode(LogUtil.isDebug());
    }

    public static void loginAuth(final Activity activity) {
        // The custom UI must be set before loginAuth so this auth page uses it.
        setupAuthPage(activity);

        LoginSettings loginSettings = new LoginSettings();
        loginSettings.setAutoFinish(true);
        // The timeout is 15 * 1000 = 15000 ms.
        loginSettings.setTimeout(15 * 1000);
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                System.out.println("onEventcmd:" + cmd);
                // Only events 2 and 8 send reports; every other event is only printed.
                if (cmd == 2) {
                    ASDKReport.getInstance().startSDKReport(activity, "A000");
                } else if (cmd == 8) {
                    ASDKReport.getInstance().startSDKReport(activity, "A002");
                }
            }
        });

        JVerificationInterface.loginAuth(activity, loginSettings, new VerifyListener() {
            @Override
            public void onResult(final int code, String content, String operator, JSONObject jsonObject) {
                // 6001 matches none of the branches below, so after this report it also reaches
                // the final else and opens the phone screen.
                if (code == 6001) {
                    ASDKReport.getInstance().startSDKReport(activity, "A015");
                }
                if (code == 6000) {
                    System.out.println("loginToken获取成功");
                    ASDKReport.getInstance().startSDKReport(activity, "A014");
                    // Only a successful result reaches LoginManager from here.
                    AccountApi.loginByToken(activity, content, new ResultCallback<AccountSession>() {
                        @Override
                        public void onResult(AccountSession data) {
                            LoginManager.getInstance().notifyLoginSuccess(data);
                        }
                    });
                } else if (code == 6002) {
                    // If the link was tapped, this 6002 only resets the flag. Otherwise it reports
                    // a failure.
                    if(isEnabled()) {
                        setEnabled( false);
                    } else {
                        LoginManager.getInstance().notifyLoginFail("取消登录");
                    }
                } else {
                    // Every other code opens PhoneLoginActivity 500 ms later, from the Timer's own
                    // thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Intent jumpIntent = new Intent(activity, PhoneLoginActivity.class);
                            activity.startActivity(jumpIntent);
                            // Its one task is done, so the Timer's thread ends.
                            timer.cancel();
                        }
                    }, 500);

                }
            }
        });
    }

    /**
     * Read by LoginManager through reflection under this exact name. Each preLogin result
     * overwrites it, and only code 7000 sets it to true.
     */
    public static boolean isAbleOnekeyLogin = false;
    /**
     * 检测是否具备一键登录的环境
     */
    public static void preLogin(Activity activity) {
        // If init has not succeeded, pre-login is skipped and the flag keeps its last value.
        if (JVerificationInterface.isInitSuccess()) {
            // Pre-login timeout of 5 * 1000 = 5000 ms.
            JVerificationInterface.preLogin(activity, 5 * 1000, new PreLoginListener() {
                @Override
                public void onResult(final int code, String message, JSONObject jsonObject) {
                    if (code == 7000) {
                        isAbleOnekeyLogin = true;
                        LogUtil.info(LOG_TAG, "onResult: 预取号获取成功");
                    } else {
                        isAbleOnekeyLogin = false;
                        LogUtil.info(LOG_TAG, "onResult: 预取号获取失败");
                    }
                }
            });
        }

    }

    /**
     * Builds the auth page config, including an underlined TextView that is centered horizontally
     * and placed 230 dp below the top.
     */
    private static void setupAuthPage(final Activity activity) {

        // 添加自定义布局的登录view
        TextView textView = new TextView(activity);
        textView.setText(Html.fromHtml("<u>" + "其他登录方式" + "</u>"));
        textView.setTextColor(activity.getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // dpToPx converts the 230 dp top margin for this activity.
        layoutParams.setMargins(0, ScreenUtils.dpToPx(activity, 230.0f), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);


        // The vertical offsets of 120 for the number, 150 for the slogan and 180 for the button
        // stack these elements from top to bottom.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                //应用授权页面背景图
                .setAuthBGImgPath("agame_login_bg")

                //  设置授权页面导航栏
                .setNavTextColor(activity.getResources().getColor(android.R.color.black))
                .setNavColor(activity.getResources().getColor(android.R.color.holo_blue_bright))
                .setNavReturnImgPath("cancle")

                //应用图标
                .setLogoHidden(true)

                // 号码栏
                .setNumFieldOffsetY(120)
                .setNumberColor(activity.getResources().getColor(android.R.color.black))
                .setNumberSize(18)

                // 应用品牌标语
                .setSloganOffsetY(150)

                //  设置"一键登录"按钮样式
                .setLogBtnOffsetY(180)
                .setLogBtnWidth(180)
                .setLogBtnImgPath("agame_btn_bg")
                .setLogBtnTextColor(activity.getResources().getColor(android.R.color.white))
                .setLogBtnTextSize(17)

                //   设置授权栏
                .setPrivacyState(true)
                .setPrivacyTextSize(12)
                .setCheckedImgPath("agame_protocol_on")
                .setUncheckedImgPath("agame_protocol_off")
                .setPrivacyCheckboxInCenter(true)
                .setPrivacyCheckboxSize(15)
                .setPrivacyText("登录即同意", "")
                .setAppPrivacyColor(0xFF858585, 0xFF000000)
                .setPrivacyMarginR(25)
                .setPrivacyMarginL(25)
                .setPrivacyMarginB(10)

                .enableHintToast(true, null)

                .setNavTransparent(true)
                .setNavHidden(true)
                .setStatusBarColorWithNav(true)
                .addCustomView(textView, true, new JVerifyUIClickCallback() {
                    //回调返回参数view为自定义的view
                    @Override
                    public void onClicked(Context context, View view) {
                        ASDKReport.getInstance().startSDKReport(context, "A003");
                        // The flag is set before the phone screen opens, so the next 6002 from
                        // loginAuth is not reported as a failure.
                        setEnabled(true);
                        Intent jumpIntent = new Intent(activity, PhoneLoginActivity.class);
                        activity.startActivity(jumpIntent);
                    }
                })

                .setDialogTheme(270, 300, 0, 0, false)
                .build();

        // The config applies to auth pages opened after this call.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);

    }
}
