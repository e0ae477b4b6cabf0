// Stand-in for the TopOn ad SDK's rewarded video: load succeeds after ATSDK.init with keys and a
// placement; show opens a plain ad window whose ad text is the click, which plays for a second
// (start, then reward and end) and whose close button closes it, before the end with no reward.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private static final long PLAY_MILLIS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        handler.post(() -> {
            if (ATSDK.isReady() && placementId != null && !placementId.isEmpty()) {
                ready = true;
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(new AdError("-1", "sdk not initialized or no placement"));
            }
        });
    }

    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setOnClickListener(v -> listener.onRewardedVideoAdPlayClicked(info));
        Button close = new Button(activity);
        close.setText("Close");
        Runnable played = () -> {
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
        };
        close.setOnClickListener(v -> {
            handler.removeCallbacks(played);
            dialog.dismiss();
            listener.onRewardedVideoAdClosed(info);
        });
        layout.addView(ad);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.show();
        listener.onRewardedVideoAdPlayStart(info);
        handler.postDelayed(played, PLAY_MILLIS);
    }
}
