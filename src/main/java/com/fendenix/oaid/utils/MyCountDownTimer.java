package com.fendenix.oaid.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down whole seconds on the main thread: onPrepare at the start, onTick each second when
 * asked for, onFinish at zero unless stopped first.
 */
public class MyCountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable step;

    public interface CountDownListener {
        void onPrepare();

        void onTick(int countDown);

        void onFinish();
    }

    public void startCountDown(final int seconds, final boolean tick, final CountDownListener listener) {
        stopCountDown();
        listener.onPrepare();
        step = new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                if (left <= 0) {
                    step = null;
                    listener.onFinish();
                    return;
                }
                if (tick) {
                    listener.onTick(left);
                }
                left--;
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(step);
    }

    public void stopCountDown() {
        if (step != null) {
            handler.removeCallbacks(step);
            step = null;
        }
    }
}
