/*
 * Login callbacks: success delivers a UserInfo; failure, cancel and logout are separate.
 */
package fly.fish.open.impl;

import fly.fish.open.bean.UserInfo;

public interface ALoginListener {
    void onFail(String msg);

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onLogout();
}
