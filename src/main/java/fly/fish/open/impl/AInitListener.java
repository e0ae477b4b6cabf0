/*
 * Init outcome callbacks: onSuccess carries nothing; onFail carries a string.
 */
package fly.fish.open.impl;

public interface AInitListener {
    void onSuccess();

    void onFail(String data);
}
