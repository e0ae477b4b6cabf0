/*
 * Handles the order-status reply requested by PayListenerWrapper.onSuccess and turns the returned
 * code into a call on the game's listener. A successful payment is reported to the attribution
 * class first.
 */
package fly.fish.core;

import android.app.Activity;

import app.network.HttpCallBack;
import app.util2.LogUtil;
import app.sdk.util.ReflectUtil;

import fly.fish.open.bean.PayInfo;

public class ExternalPayCallback extends HttpCallBack<Integer> {
    public final PayListenerWrapper wrapper;

    public ExternalPayCallback(final PayListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void showError(final String msg) {
        super.showError(msg);
        // A request error counts as a failed payment for the game.
        wrapper.listener.onFail();
    }

    @Override
    public void onResult(Integer payCode) {
        LogUtil.info(Intermediary.getTag(), "onSuccess: pay");
        // Codes map as 1 to success, 0 to failure and any other value, such as -1, to cancel.
        // Comparing with an int unboxes payCode, so a null code throws NullPointerException.
        if (payCode == Intermediary.PAY_SUCCESS) {
            ReflectUtil.getInstance()
                    .getMethod(Intermediary.getAttributionClassName(wrapper.outer), "reportPay", Activity.class, PayInfo.class, boolean.class)
                    .invoke(wrapper.activity, wrapper.payInfo, true);
            wrapper.listener.onSuccess();
        } else if (payCode == Intermediary.PAY_FAIL) {
            wrapper.listener.onFail();
        } else {
            wrapper.listener.onCancel();
        }
    }
}
