package fly.fish.aidl;

/**
 * Hears the end of the launch: a code and whether the channel brings its own exit box.
 */
public interface CallBackListener {
    void callback(int code, boolean hasExitBox);
}
