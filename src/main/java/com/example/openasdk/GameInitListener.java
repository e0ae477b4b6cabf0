/*
 * Receives the result of OpenASDK.init from the init button. On success it enables the buttons
 * that need an initialised SDK: login, role upload, review state and device id. A failure leaves
 * every button as it was.
 */
package com.example.openasdk;

import fly.fish.open.impl.AInitListener;

public class GameInitListener implements AInitListener {

    private final GameMainActivity activity;

    public GameInitListener(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {


        activity.btnLogin.setEnabled(true);

        activity.btnUpload.setEnabled(true);
        activity.checkReview.setEnabled(true);
        activity.getDeviceid.setEnabled(true);

    }

    @Override
    public void onFail(String s) {

    }
}
