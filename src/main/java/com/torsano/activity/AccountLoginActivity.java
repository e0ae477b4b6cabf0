/*
 * Account-and-password login screen. On creation it binds the inflated layout's views, wires the
 * click handlers and pre-fills the form from cached login history, keeping only non-phone entries
 * in userList. Picking an entry in the AccountSelector popup, or deleting one while others remain,
 * goes through selectUser, which moves that entry to the front, rewrites the form and saves the
 * cache. The confirm button checks the form and calls AccountApi.loginWithPassword. A successful
 * login or a tap on close is reported to LoginManager and ends the screen, while a login error is
 * reported but leaves the screen open.
 */
package com.torsano.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import account.api.AccountApi;
import app.account.model.AccountSession;
import app.callback.ResultCallback;
import app.login.LoginManager;
import app.sdk.dialog.ChangePasswordDialog;
import app.util.ResourceUtil;
import app.util.ScreenAdapter;
import app.util.UserDataManager;
import app.sdk.widget.AccountSelector;

import com.torsano.bean.HistoryLoginInfo;
import com.torsano.bean.UserlistData;

import fly.fish.open.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 账号登录页
 */
public class AccountLoginActivity extends Activity {

    public static final String TAG = "AccountLoginActivity";

    //关闭按钮
    private ImageView ivClose;
    //手机登录
    private ImageView ivPhone;
    //短信登录
    private ImageView ivMessage;
    //选择用户
    private ImageView ivSelectUser;
    //用户名输入
    private EditText etUserName;
    //密码输入
    private EditText etPassword;
    //确定登录
    private Button btnConfirm;
    //当前 Activity
    private Activity currentActivity;
    private boolean initialized = true;

    //用户名
    private String userName;
    //密码
    private String password;

    /**
     * Set from the chosen history entry in selectUser.
     */
    private boolean phoneAccount;
    //保存历史登录的用户数据
    private HistoryLoginInfo historyLoginInfo;
    //保存历史登录的用户数据
    private List<UserlistData> userList = new ArrayList<>();
    //用户选择弹框
    private AccountSelector userSelectPopup;

    /**
     * 加载历史登录数据
     */
    private void loadHistoryLogins() {
        //读取缓存历史登录数据
        historyLoginInfo = UserDataManager.getInstance().getHistoryInfo(this);
        //缓存中的用户
        if (UserDataManager.getInstance().hasUserList(this)) {
            //显示第一项
            for (UserlistData info : historyLoginInfo.historyList) {
                // Phone-number accounts are skipped, so only plain account entries can be picked
                // or pre-filled on this page.
                if (!info.isPhone) {
                    userList.add(info);
                }
            }
            // The first kept entry fills the form. selectUser returns early when that entry's
            // username or password is empty, so the two setText calls below still fill the fields
            // in that case.
            if (userList.size() > 0) {
                selectUser(userList.get(0));
                etUserName.setText(userList.get(0).username);
                etPassword.setText(userList.get(0).password);
            }
        }
    }

    /**
     * Needs the view fields set by bindViews first; onCreate calls the two in that order.
     */
    private void bindListeners() {
        ivClose.setOnClickListener(this::onCloseClick);
        ivPhone.setOnClickListener(this::onPhoneLoginClick);
        ivMessage.setOnClickListener(this::onMessageLoginClick);
        ivSelectUser.setOnClickListener(this::onSelectUserClick);
        btnConfirm.setOnClickListener(this::onLoginClick);
    }

    /**
     * View IDs are looked up by resource name at runtime through ResourceUtil, so each name must
     * match the id in the inflated layout.
     */
    private void bindViews(View view) {
        ivClose = view.findViewById(ResourceUtil.getViewId(this, "iv_close"));
        ivSelectUser = view.findViewById(ResourceUtil.getViewId(this, "iv_select_user"));
        etUserName = view.findViewById(ResourceUtil.getViewId(this, "et_user_name"));
        etPassword = view.findViewById(ResourceUtil.getViewId(this, "et_password"));
        btnConfirm = view.findViewById(ResourceUtil.getViewId(this, "btn_comfirm"));
        ivPhone = view.findViewById(ResourceUtil.getViewId(this, "iv_phone"));
        ivMessage = view.findViewById(ResourceUtil.getViewId(this, "iv_message"));
    }

    /**
     * 点击关闭
     */
    private void onCloseClick(View view) {
        // Cancelling is reported to LoginManager as a failed login with a cancel message before
        // the screen closes, so the caller still gets an outcome.
        LoginManager.getInstance().notifyLoginFail("取消登录");
        finish();
    }

    /**
     * 手机登录
     */
    private void onPhoneLoginClick(View view) {
        //跳转
        startActivity(new Intent(AccountLoginActivity.this, PhoneLoginActivity.class));
        // Finishing here means the phone login screen replaces this one instead of stacking on top
        // of it.
        finish();
    }

    /**
     * 验证码登录
     */
    private void onMessageLoginClick(View view) {
        // Passes the userName field as it stands. That value was set by the last selectUser or
        // login tap, and it is null if neither has happened yet.
        ChangePasswordDialog.getInstance().showDialog(this, userName, null);
    }

    /**
     * 选择用户
     */
    private void onSelectUserClick(View view) {
        // The guard looks at the full cached historyList, which includes phone entries, not at the
        // filtered userList.
        if (historyLoginInfo.historyList == null || historyLoginInfo.historyList.size() <= 0) {
            ToastUtil.show(this, "无账号记录");
            return;
        }
        showUserPopup();
    }

    /**
     * 登录
     */
    private void onLoginClick(View view) {
        // Both fields are read fresh on each tap, overwriting whatever selectUser stored earlier.
        userName = etUserName.getText().toString();
        //密码
        password = etPassword.getText().toString();

        if (TextUtils.isEmpty(userName) ) {
            ToastUtil.show(this,"请输入用户名");
            return;
        }

        // getText().toString() never returns null, so only the length matters here. For example,
        // "12345" is rejected and "123456" goes on to the request.
        if (password.length() < 6) {
            ToastUtil.show(this, "请输入正确的密码");
            return;
        }

        // The fourth argument is false here, where AutoLoginActivity passes the entry's isPhone
        // flag in the same position.
        AccountApi.loginWithPassword(currentActivity, userName, password, false, new ResultCallback<AccountSession>() {
            @Override
            public void showError(String info) {
                // On error, only LoginManager is told; the Activity stays open so the user can try
                // again.
                LoginManager.getInstance().notifyLoginFail(info);
            }

            @Override
            public void onResult(AccountSession data) {
                handleLoginSuccess(data);
            }
        });
    }

    private void handleLoginSuccess(AccountSession data) {
        LoginManager.getInstance().notifyLoginSuccess(data);
        finish();
    }

    // 选择箭头旋转动画
    private void animateArrow(boolean up) {

        // Rotates the arrow from 0 to 180 degrees when opening and from 180 back to 0 when
        // closing, over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivSelectUser, "rotation", up ? 0f : 180f, up ? 180f : 0f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 处理用户选择
     */
    private void selectUser(UserlistData info) {
        if (info == null) {
            return;
        }
        // An entry missing either its username or its password is ignored entirely, leaving the
        // form and the list untouched.
        if (TextUtils.isEmpty(info.username) || TextUtils.isEmpty(info.password)) {
            return;
        }

        phoneAccount = info.isPhone;
        userName = info.username;
        password = info.password;

        etUserName.setText(userName);
        etPassword.setText(password);
        // Inserting at index 0 and then passing through a LinkedHashSet keeps the first occurrence
        // of each equal element. The chosen entry therefore ends up first, and its older copy, as
        // judged by UserlistData's equals and hashCode, is dropped.
        userList.add(0, info);
        //Set 去重
        LinkedHashSet set = new LinkedHashSet<>(userList);
        userList.clear();
        userList.addAll(new ArrayList(set));
        UserDataManager.getInstance().saveCache(this);
    }

    /**
     * 显示调出账号选择
     */
    private void showUserPopup() {
        // The soft keyboard is closed before the popup is built and shown under etUserName.
        hideKeyboard();
        userSelectPopup = new AccountSelector(this, etUserName, userList, new AccountSelector.AccountSelectListener() {

            @Override
            public void onSelect(UserlistData info) {
                selectUser(info);
                userSelectPopup.dismiss();
                userSelectPopup = null;
            }

            @Override
            public void onDelete(UserlistData info) {
                if (info == null) {
                    return;
                }
                List<UserlistData> temp = new ArrayList<>();
                for (UserlistData userInfo : userList) {
                    // Every entry whose username matches is removed, not only the tapped instance.
                    if (!userInfo.username.equals(info.username)) {
                        temp.add(userInfo);
                    }
                }
                userList.clear();
                userList.addAll(temp);

                // The cache is saved right after the removal, before the popup or the form are
                // refreshed.
                UserDataManager.getInstance().saveCache(currentActivity);

                userSelectPopup.setData(userList);
                // If entries remain, the first one is loaded into the form through selectUser. If
                // none remain, the popup is closed and its reference cleared.
                if (userList.size() > 0) {
                    selectUser(userList.get(0));
                } else {
                    userSelectPopup.dismiss();
                    userSelectPopup = null;
                }
            }

            @Override
            public void onPrepare() {
                // The arrow points up while the popup is open and turns back when it is dismissed.
                animateArrow(true);
            }

            @Override
            public void onDismiss() {
                animateArrow(false);
            }
        });
        userSelectPopup.show();
    }

    public void hideKeyboard() {
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous callbacks and the login request can refer to this Activity.
        currentActivity = this;
        // Screen adaptation is applied to the resources before the layout is inflated.
        ScreenAdapter.adaptWidth(getResources());
        View contentView = ResourceUtil.inflateView(this, "agame_activity_account_login", null);
        setContentView(contentView);
        bindViews(contentView);
        bindListeners();
        // Must follow bindViews, since pre-filling writes into etUserName and etPassword.
        loadHistoryLogins();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super.onKeyDown, so no key gets this Activity's default
        // key-down handling.
        return false;
    }
}
