/*
 * Listener handed to the channel agent's login. Failure and logout pass straight to the game's
 * listener. Success is either validated with the server first or completed at once through
 * Intermediary, depending on isExternalSDK.
 */
package fly.fish.core;

import android.app.Activity;

import app.network.SdkRequests;

import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.ALoginListener;

public class LoginListenerWrapper implements ALoginListener {
    public final Intermediary outer;
    public final Activity activity;
    public final ALoginListener listener;

    public LoginListenerWrapper(final Intermediary outer, final Activity activity,
                                final ALoginListener listener) {
        this.outer = outer;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFail(String s) {
        listener.onFail(s);
    }

    @Override
    public void onLogout() {
        listener.onLogout();
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // External channels send the account id, session id and extdata1 for validation.
        // ExternalLoginCallback then completes the login with the UserInfo the server returns, not
        // the one received here.
        if (outer.isExternalSDK()) {
            SdkRequests.validateLogin(activity,
                    userInfo.getAccountid(),
                    userInfo.getSessionid(),
                    userInfo.getExtdata1(),
                    new ExternalLoginCallback(this));
        } else {
            Intermediary.loginStatic(outer, activity, userInfo, listener);
        }
    }

    @Override
    public void onCancel() {

    }
}
