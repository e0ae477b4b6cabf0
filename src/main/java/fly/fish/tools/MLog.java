package fly.fish.tools;

import android.util.Log;

/**
 * The SDK's short log: the parts of a message, joined.
 */
public class MLog {
    private static final String TAG = "MLog";

    public static void a(String... parts) {
        Log.i(TAG, String.join(" ", parts));
    }
}
