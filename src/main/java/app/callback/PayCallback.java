/*
 * Payment outcome callbacks; LoginManager passes fail and success on to the listener given to
 * startPay.
 */
package app.callback;

public interface PayCallback {
     void onFail();
     void onSuccess();
     void onCancel();
}
