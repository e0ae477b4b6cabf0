package app.util;

import android.app.Activity;
import android.content.Context;

import app.login.LoginManager;
import app.util2.SdkUtils;

public class MainThreadHelper {

    public static void post(Runnable runnable) {
        SdkUtils.getMainHandler().post(runnable);
    }

    /**
     * Back to the login screens, as LoginManager.login picks them, for the login still pending.
     */
    public static void autoLogin(Context context) {
        LoginManager.getInstance().loginAgain((Activity) context);
    }
}
