package server;

import android.content.Context;
import android.os.Bundle;

import fly.fish.core.OpenApplication;

import java.io.IOException;

import org.robolectric.Shadows;

/**
 * The SDK's own application for tests and starts, pointed through the ASDK_SERVER setting at a
 * server stand-in started on this machine's loopback address.
 */
public class ServerApplication extends OpenApplication {
    private static AsdkServer server;

    public static synchronized AsdkServer server() {
        if (server == null) {
            try {
                server = new AsdkServer().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        setMeta(this, "ASDK_SERVER", server().base);
        super.onCreate();
    }

    /** Changes a value of the application's manifest meta-data. */
    public static void setMeta(Context context, String key, Object value) {
        Bundle metaData = Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        if (value instanceof Boolean) {
            metaData.putBoolean(key, (Boolean) value);
        } else {
            metaData.putString(key, (String) value);
        }
    }
}
