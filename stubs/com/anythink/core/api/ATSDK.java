// Stand-in for the TopOn (AnyThink) ad SDK, which is not served: ads load only after an init with
// a non-empty app id and key, then start.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static boolean initialized;
    private static boolean started;

    public static void init(Context context, String appId, String appKey) {
        initialized = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }

    public static void start() {
        started = initialized;
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static boolean isReady() {
        return started;
    }
}
