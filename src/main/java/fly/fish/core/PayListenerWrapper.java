/*
 * Listener handed to the channel agent's pay. It keeps the order's PayInfo so that later steps can
 * query and report that order.
 */
package fly.fish.core;

import android.app.Activity;

import app.network.SdkRequests;
import app.sdk.util.ReflectUtil;

import fly.fish.open.bean.PayInfo;
import fly.fish.open.impl.APayListener;

public class PayListenerWrapper implements APayListener {
    public final Intermediary outer;
    public final Activity activity;
    public final PayInfo payInfo;
    public final APayListener listener;

    public PayListenerWrapper(final Intermediary outer, final Activity activity,
                              final PayInfo payInfo,
                              final APayListener listener) {
        this.outer = outer;
        this.activity = activity;
        this.payInfo = payInfo;
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    /**
     * A failure is reported to the attribution class with false before the game is told.
     */
    @Override
    public void onFail() {
        ReflectUtil.getInstance()
                .getMethod(Intermediary.getAttributionClassName(outer), "reportPay", Activity.class, PayInfo.class, boolean.class)
                .invoke(activity, payInfo, false);
        listener.onFail();
    }

    /**
     * Success is not passed on directly. The order status is queried by order id, and
     * ExternalPayCallback chooses success, failure or cancel from the server's code.
     */
    @Override
    public void onSuccess() {
        SdkRequests.queryOrderStatus(activity,
                payInfo.getOrderId(),
                new ExternalPayCallback(this));
    }
}
