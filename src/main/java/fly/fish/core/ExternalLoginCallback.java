/*
 * Receives the UserInfo from server login validation and finishes the login through Intermediary,
 * using the activity and game listener saved in the wrapper.
 */
package fly.fish.core;

import app.network.HttpCallBack;

import fly.fish.open.bean.UserInfo;

public class ExternalLoginCallback extends HttpCallBack<UserInfo> {
    public final LoginListenerWrapper wrapper;

    public ExternalLoginCallback(final LoginListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onResult(UserInfo userInfo) {
        Intermediary.loginStatic(wrapper.outer, wrapper.activity, userInfo, wrapper.listener);
    }
}
