/*
 * Two-way outcome callback: plain success, or failure carrying an error message.
 */
package app.callback;

public interface OperationListener {

     void onFail(String errorMsg);
     void onSuccess();

}
