/*
 * Silent auto-login screen. It shows the most recent cached account, with phone numbers partly
 * masked, spins a loading icon, and after a three-second CountDownTimer logs in with the stored
 * credentials. Success is passed to LoginManager and closes the screen. A login error or a tap on
 * "switch account" opens the phone or account login page, chosen by whether the cached entry is a
 * phone account. Destroying the Activity cancels the pending timer.
 */
package com.torsano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import account.api.AccountApi;
import app.account.model.AccountSession;
import app.callback.ResultCallback;
import app.login.LoginManager;
import app.util.ResourceUtil;
import app.util.RotateAnimator;
import app.util.ScreenAdapter;
import app.util.UserDataManager;

import com.torsano.bean.HistoryLoginInfo;
import com.torsano.bean.UserlistData;

/**
 * 自动登录页，只要存在用户登录的相关缓存，就直接进入自动登录逻辑。
 */
public class AutoLoginActivity extends Activity {

    public static final String TAG = "AutoLoginActivity";

    /**
     * Held so onDestroy can cancel it; once it is cancelled, the delayed login no longer starts.
     */
    private CountDownTimer countDownTimer;

    //账号展示
    private TextView tvAccount;

    //切换账号
    private View tvSwitchAccount;

    //加载
    private ImageView ivLoading;

    /**
     * The most recent history entry, which both the timer callback and navigateToLogin read.
     */
    private UserlistData userInfo;
    private void startCountdown() {
        RotateAnimator.startRotation(ivLoading);
        HistoryLoginInfo historyLoginInfo = UserDataManager.getInstance().getHistoryInfo(this);
        // Expects a non-empty cached history, since it takes index 0 without a check.
        userInfo = historyLoginInfo.historyList.get(0);
        String account = userInfo.username;
        //手机号码处理
        if (userInfo.isPhone) {
            // Keeps the first three and everything from the eighth character on. For example,
            // "13812345678" becomes "138****5678". The username must have at least 7 characters.
            account = account.substring(0, 3) + "****" + account.substring(7);
        }
        tvAccount.setText(account);

        //静默登陆
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                AccountApi.loginWithPassword(AutoLoginActivity.this, userInfo.username, userInfo.password, userInfo.isPhone, new ResultCallback<AccountSession>() {
                    @Override
                    public void showError(String info) {
                        // A failed silent login falls back to the matching manual login page
                        // instead of reporting failure to LoginManager.
                        navigateToLogin();
                    }

                    @Override
                    public void onResult(AccountSession data) {
                        LoginManager.getInstance().notifyLoginSuccess(data);
                        finish();
                    }
                });
            }
        }.start();
    }


    private void bindClicks() {
        tvSwitchAccount.setOnClickListener(this::onSwitchAccountClick);
    }

    private void bindViews(View createView) {
        ivLoading = createView.findViewById(ResourceUtil.getViewId(this, "iv_loading"));
        tvAccount = createView.findViewById(ResourceUtil.getViewId(this, "tv_account"));
        tvSwitchAccount = createView.findViewById(ResourceUtil.getViewId(this, "tv_switch_account"));
    }

    /**
     * 切换账号
     */
    private void onSwitchAccountClick(View view) {
        navigateToLogin();
    }

    private void navigateToLogin() {
        Intent intent = new Intent();
        // The target page follows the cached entry's type: phone accounts go to PhoneLoginActivity
        // and others to AccountLoginActivity. This screen finishes either way.
        if (userInfo.isPhone) {
            intent.setClass(this, PhoneLoginActivity.class);
        } else {
            intent.setClass(this, AccountLoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapter.adaptWidth(getResources());
        View contentView = ResourceUtil.inflateView(this, "agame_activity_auto_login", null);
        setContentView(contentView);
        bindViews(contentView);
        bindClicks();
        // Must follow bindViews, because startCountdown writes to tvAccount and animates
        // ivLoading.
        startCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
