/*
 * Generic single-result callback of type T; by default showError shows the message as a toast,
 * using PartnerUse's context.
 */
package app.callback;

import fly.fish.open.data.PartnerUse;
import fly.fish.open.util.ToastUtil;

public abstract class ResultCallback<T> {

    public abstract void onResult(T data);

    public void showError(String errorMsg) {
        ToastUtil.show(PartnerUse.getContext(), errorMsg);
    }

}
