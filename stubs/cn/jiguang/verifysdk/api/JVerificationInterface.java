// Stand-in for the carrier sign-in SDK (JVerification), which is not served. It answers from the
// device: pre-login gives 7000 only when the SIM is ready and has a number (else -1); the auth page
// (a plain dialog) shows that number masked, and its login button gives 6000 with a token for the
// number, which the server stand-in exchanges for it, and the SIM's operator; leaving the page
// gives 6002.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util2.CryptoUtils;

import cn.jiguang.verifysdk.i.d;

public class JVerificationInterface {
    /** The key that the carrier and the game server share to read a login token. */
    public static final String TOKEN_KEY = "jverify-opkey-16";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initSuccess;
    private static JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder().build();

    /**
     * Unlike the SDK, which reports code 8000 for a successful init, this stub ignores the
     * timeout, always succeeds and posts code 0.
     */
    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        initSuccess = true;
        main.post(() -> callback.onResult(0, null));
    }

    /**
     * The SDK switches its debug logging with this flag; this stub ignores it.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** The SIM's number when the SIM is ready, else null. */
    private static String number(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            String number = telephony.getLine1Number();
            return number == null || number.isEmpty() ? null : number.replaceFirst("^\\+86", "");
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The SDK asks the carrier over mobile data within the timeout. This stub only checks the
     * local SIM and ignores the timeout.
     */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        boolean ready = number(context) != null;
        main.post(() -> listener.onResult(ready ? 7000 : -1, null, null));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        String number = number(context);
        if (number == null) {
            main.post(() -> listener.onResult(6001, null, null, null));
            return;
        }
        // The SDK opens its own auth Activity, so any Context serves there. This stub casts the
        // Context to Activity, which fails for any other Context.
        Activity activity = (Activity) context;
        Dialog page = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView numberView = new TextView(activity);
        numberView.setText(number.substring(0, 3) + "****" + number.substring(7));
        Button login = new Button(activity);
        login.setText("本机号码一键登录");
        int button = activity.getResources().getIdentifier(uiConfig.logBtnImgPath, "drawable", activity.getPackageName());
        if (button != 0) {
            login.setBackgroundResource(button);
        }
        CheckBox privacy = new CheckBox(activity);
        privacy.setText(uiConfig.privacyText);
        privacy.setChecked(uiConfig.privacyChecked);
        boolean[] verified = {false};
        login.setOnClickListener(v -> {
            if (!privacy.isChecked()) {
                if (uiConfig.hintToast) {
                    Toast.makeText(activity, "请先同意服务条款", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            event(settings, 8, "login button clicked");
            verified[0] = true;
            listener.onResult(6000, CryptoUtils.encrypt(number, TOKEN_KEY), d.d(activity), null);
            if (settings.autoFinish) {
                page.dismiss();
            }
        });
        layout.addView(numberView);
        layout.addView(login);
        layout.addView(privacy);
        if (uiConfig.customView != null) {
            if (uiConfig.customView.getParent() != null) {
                ((ViewGroup) uiConfig.customView.getParent()).removeView(uiConfig.customView);
            }
            layout.addView(uiConfig.customView);
            uiConfig.customView.setOnClickListener(v -> {
                uiConfig.customCallback.onClicked(activity, v);
                if (uiConfig.customViewFinishes) {
                    page.dismiss();
                }
            });
        }
        page.setContentView(layout);
        page.setOnDismissListener(d -> {
            if (!verified[0]) {
                listener.onResult(6002, null, null, null);
            }
        });
        page.show();
        event(settings, 2, "auth page shown");
    }

    private static void event(LoginSettings settings, int cmd, String msg) {
        if (settings.listener != null) {
            settings.listener.onEvent(cmd, msg);
        }
    }
}
