/*
 * Receives a request's result; errors show as a toast unless a subclass overrides showError.
 */
package app.network;

import app.util2.SdkUtils;

import fly.fish.open.util.ToastUtil;

public abstract class HttpCallBack<T> {
    public abstract void onResult(T bean);

    public void showError(String message) {
        ToastUtil.show(SdkUtils.getAppContext(), message);
    }
}
