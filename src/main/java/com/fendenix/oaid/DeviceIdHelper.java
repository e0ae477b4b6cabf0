/*
 * Looks up the device's OAID and delivers it through a SimpleCallback, either as a DeviceId or as
 * null. getDeviceId runs getDeviceIdInner, which starts a countdown timer and asks
 * DevicesIDsHelper for the OAID. Three paths race to report: the OAID result, the timer finishing,
 * and a thrown error. They share the static LOCK and a per-request flag array.
 */
package com.fendenix.oaid;

import android.content.Context;

import app.util2.SdkUtils;
import app.util2.StringUtils2;
import app.util2.TaskDispatcher;

import com.fendenix.oaid.helpers.DevicesIDsHelper;
import com.fendenix.oaid.utils.DeviceId;
import com.fendenix.oaid.utils.MyCountDownTimer;

import fly.fish.open.impl.SimpleCallback;

public class DeviceIdHelper {
    /**
     * A single lock for every instance and request, so all flag checks are serialized even across
     * concurrent lookups.
     */
    private static final byte[] LOCK = new byte[0];

    public void getDeviceId(final Context ctx, final SimpleCallback<DeviceId> callback) {
        // Each request's own flag, set by whichever of the OAID result, the timeout or an error
        // reports first; the other paths then return early, so the callback runs at most once.
        final boolean[] hasCallback = {false};

        // On the main thread the lookup is handed to TaskDispatcher; on any other thread it runs
        // directly on the caller's thread.
        if (SdkUtils.isMainThread()) {
            TaskDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        getDeviceIdInner(ctx, callback, hasCallback);
                    } catch (Throwable e) {
                        // An error reports null only if neither the OAID nor the timeout has
                        // already reported.
                        synchronized (LOCK) {
                            if (hasCallback[0]) {
                                return;
                            }

                            hasCallback[0] = true;
                        }

                        if (null != callback) {
                            callback.callback(null);
                        }
                    }
                }
            });
        } else {
            try {
                getDeviceIdInner(ctx, callback, hasCallback);
            } catch (Throwable e) {
                synchronized (LOCK) {
                    if (hasCallback[0]) {
                        return;
                    }

                    hasCallback[0] = true;
                }

                if (null != callback) {
                    callback.callback(null);
                }
            }
        }
    }

    private void getDeviceIdInner(Context ctx, final SimpleCallback<DeviceId> callback, final boolean[] hasCallback) {
        // 避免有些手机拿不到
        // 给个超时结果
        final MyCountDownTimer timer = new MyCountDownTimer();
        // Timeout fallback: if the timer finishes before any OAID arrives, onFinish reports null.
        timer.startCountDown(5, false, new MyCountDownTimer.CountDownListener() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onTick(int countDown) {

            }

            @Override
            public void onFinish() {
                synchronized (LOCK) {
                    if (hasCallback[0]) {
                        return;
                    }

                    hasCallback[0] = true;
                }

                if (null != callback) {
                    callback.callback(null);
                }
            }
        });

        DevicesIDsHelper helper = new DevicesIDsHelper(new DevicesIDsHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                synchronized (LOCK) {
                    if (hasCallback[0]) {
                        return;
                    }

                    hasCallback[0] = true;
                }

                // Failures in stopping the timer are swallowed so the result is still delivered.
                try {
                    timer.stopCountDown();
                } catch (Exception e) {
                }

                // A null OAID becomes an empty string; the other three fields are always empty.
                DeviceId devId = new DeviceId(StringUtils2.nullToEmpty(oaid), "", "", "");
                if (null != callback) {
                    callback.callback(devId);
                }
            }
        });
        // The timer is started before this call, so a lookup that never answers still ends in a
        // null result.
        helper.getOAID(ctx);
    }
}
