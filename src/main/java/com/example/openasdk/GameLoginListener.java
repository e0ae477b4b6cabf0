/*
 * Receives the result of OpenASDK.login. Success enables pay and logout and shows a toast, and
 * failure shows the SDK's message. The logout and cancel callbacks change nothing.
 */
package com.example.openasdk;

import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.ALoginListener;
import fly.fish.open.util.ToastUtil;

public class GameLoginListener implements ALoginListener {

    private final GameMainActivity activity;

    public GameLoginListener(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String s) {
        ToastUtil.show(activity, s);
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // The logout button's own click handler disables these same two buttons, so logging in
        // again turns them back on.
        activity.btnLogout.setEnabled(true);
        activity.btnPay.setEnabled(true);
        ToastUtil.show(activity, "登录成功");
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onCancel() {

    }
}
