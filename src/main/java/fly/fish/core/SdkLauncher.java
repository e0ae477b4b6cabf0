/*
 * Runs the SDK's launch once per process as a chain of asynchronous steps. superInit fetches the
 * super-init data. askConsent gets or reuses privacy consent and reports it to Intermediary.
 * checkUpdate may show an update dialog. finish then releases every queued callback. The running
 * and done flags make a later start call either join the launch in flight or, once it is done, run
 * its callback at once.
 */
package fly.fish.core;

import android.app.Activity;
import android.app.Dialog;

import app.callback.DialogListener;
import app.dialog.ReloadDialog;
import app.dialog.UpdateDialog;
import app.network.HttpCallBack;
import app.network.SdkRequests;
import app.order.ResponseInfo;
import app.sdk.constant.SdkConstants;
import app.util2.AppUtils2;
import app.util2.SpUtil;

import fly.fish.bean.SuperInitBean;
import fly.fish.dialog.PrivacyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch, once per process: super-init (the reload dialog retries it), the privacy consent the
 * first time, then the update check. Callers handed in while it runs hear when it is done.
 */
public class SdkLauncher {
    /** updateStatus of the update check: no update, an optional one, a forced one. */
    public static final int UPDATE_NONE = 0;
    /**
     * Any code other than UPDATE_NONE shows the dialog, and only this value makes it forced, so
     * code 1 shows an optional update.
     */
    public static final int UPDATE_FORCED = 2;

    /**
     * Holds the callbacks of start calls made before the launch finished; finish empties it.
     */
    private static final List<Runnable> waiting = new ArrayList<>();
    private static boolean running;
    private static boolean done;

    /**
     * Example: two calls before the launch ends both queue their callback, and only the first
     * starts superInit; a call after finish runs its callback immediately. A null onDone is
     * accepted.
     */
    public static void start(Activity activity, Runnable onDone) {
        if (done) {
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        if (onDone != null) {
            waiting.add(onDone);
        }
        if (!running) {
            running = true;
            superInit(activity);
        }
    }

    private static void superInit(final Activity activity) {
        SdkRequests.initSdk(activity, new HttpCallBack<SuperInitBean>() {
            @Override
            public void onResult(SuperInitBean bean) {
                askConsent(activity, bean);
            }

            @Override
            public void showError(String message) {
                // On a failed request, the reload dialog's onShow reruns superInit, so the chain
                // stays on this step until the request succeeds; running stays true meanwhile.
                ReloadDialog.getInstance().show(activity, new DialogListener() {
                    @Override
                    public void onShow(Dialog dialog) {
                        superInit(activity);
                    }

                    @Override
                    public void onDismiss(Dialog dialog) {
                    }
                });
            }
        });
    }

    private static void askConsent(final Activity activity, SuperInitBean bean) {
        final SpUtil sp = SpUtil.getInstance(activity);
        // A stored agreement skips the dialog but still reports consent to Intermediary on every
        // launch.
        if (sp.getBoolean(SdkConstants.PrefKeys.AGREE_PROTOCOL)) {
            Intermediary.getInstance().consentPrivacy(activity);
            checkUpdate(activity);
            return;
        }
        PrivacyDialog.getInstance().show(activity, bean.yhUrl, bean.ysUrl, null, new DialogListener() {
            @Override
            public void onShow(Dialog dialog) {
                // Consent is stored before it is reported, so the next launch takes the shortcut
                // above. Dismissing the dialog instead exits the app, and the launch never
                // finishes.
                sp.putBoolean(SdkConstants.PrefKeys.AGREE_PROTOCOL, true);
                Intermediary.getInstance().consentPrivacy(activity);
                checkUpdate(activity);
            }

            @Override
            public void onDismiss(Dialog dialog) {
                AppUtils2.exitApp(activity);
            }
        });
    }

    private static void checkUpdate(final Activity activity) {
        SdkRequests.checkUpdate(activity, new HttpCallBack<ResponseInfo>() {
            @Override
            public void onResult(ResponseInfo info) {
                if (info.code == UPDATE_NONE) {
                    finish();
                    return;
                }
                UpdateDialog.getInstance().show(activity, info.url, info.text, info.code == UPDATE_FORCED, new DialogListener() {
                    @Override
                    public void onShow(Dialog dialog) {
                    }

                    @Override
                    public void onDismiss(Dialog dialog) {
                        // finish is reached when the update dialog is dismissed and also when the
                        // check fails, so a failed check never holds up the launch.
                        finish();
                    }
                });
            }

            @Override
            public void showError(String message) {
                finish();
            }
        });
    }

    private static void finish() {
        running = false;
        done = true;
        // The list is copied and cleared before any callback runs, so each callback runs exactly
        // once and waiting is already empty while they run.
        List<Runnable> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
