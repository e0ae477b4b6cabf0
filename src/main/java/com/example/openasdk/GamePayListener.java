/*
 * Receives the outcome of OpenASDK.pay from the pay button and reports each case as a toast
 * through the SDK's ToastUtil. No callback changes button state.
 */
package com.example.openasdk;

import fly.fish.open.impl.APayListener;
import fly.fish.open.util.ToastUtil;

/**
 * A cancel is reported as payment verification in progress.
 */
public class GamePayListener implements APayListener {

    private final GameMainActivity activity;

    public GamePayListener(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ToastUtil.show(activity, "支付成功");
    }

    @Override
    public void onFail() {
        ToastUtil.show(activity, "支付失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.show(activity,"支付验证中");
    }
}
