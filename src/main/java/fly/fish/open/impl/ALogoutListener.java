/*
 * Logout outcome callbacks: onSuccess carries nothing; onFail carries a string.
 */
package fly.fish.open.impl;

public interface ALogoutListener {
    void onSuccess();

    void onFail(String data);
}
