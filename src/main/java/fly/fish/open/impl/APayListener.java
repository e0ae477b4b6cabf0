/*
 * Pay outcome callbacks for success, failure or cancel, none with data.
 */
package fly.fish.open.impl;

public interface APayListener {
    void onSuccess();

    void onFail();

    void onCancel();
}
