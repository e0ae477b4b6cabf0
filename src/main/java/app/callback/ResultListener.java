/*
 * Callback for success or failure; LoginManager.initSdk calls onSuccess right away.
 */
package app.callback;

public interface ResultListener {

    void onSuccess();

    void onFail(String errorMsg);

}
