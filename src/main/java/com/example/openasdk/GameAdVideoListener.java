/*
 * Receives the callbacks of the ASDKAdManager that the load-ad button creates. Only load failure
 * and readiness do anything, and both go through showTips, which posts the toast to the UI thread.
 */
package com.example.openasdk;

import fly.fish.open.ad.ADVideoListener;

/**
 * The demo screen's ad listener. It reports load errors and readiness as toasts.
 */
public class GameAdVideoListener implements ADVideoListener {

    private final GameMainActivity activity;

    public GameAdVideoListener(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorAd(int i, String s) {
        // The SDK's message text is shown as it is, and the integer code is not used.
        activity.showTips(s);
    }

    @Override
    public void onReadyAd() {
        activity.showTips("广告加载成功");
    }

    @Override
    public void onClickAd() {

    }

    @Override
    public void onShowedAd() {

    }

    @Override
    public void onCloseAd() {

    }

    @Override
    public void onCompletedAd() {

    }
}
