/*
 * Outcome callbacks for one login: a session on success, a failure message, cancel, or logout.
 */
package app.callback;

import app.account.model.AccountSession;

public interface LoginListener {

    void onLoginSuccess(AccountSession data);

    void onFail(String msg);

    void onCancel();

    void onLogout();
}
