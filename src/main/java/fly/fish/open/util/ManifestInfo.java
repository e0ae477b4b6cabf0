package fly.fish.open.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class ManifestInfo {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The address, with its scheme, host and port replaced by the ASDK_SERVER setting when the
     * manifest sets it.
     */
    public static String serverUrl(Context context, String url) {
        Bundle metaData = getMetaData(context);
        String server = metaData == null ? null : metaData.getString("ASDK_SERVER");
        return server == null || server.isEmpty() ? url : server + url.replaceFirst("^[a-z]+://[^/]+/", "");
    }

    public static boolean getMetaBoolean(Context context, String key, boolean def) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? def : metaData.getBoolean(key, def);
    }
}
