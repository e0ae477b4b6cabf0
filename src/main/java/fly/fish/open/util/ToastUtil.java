/*
 * Shows a short toast of the message, or of the asdk_reload_tip string resource when the message
 * is null.
 */
package fly.fish.open.util;

import android.content.Context;
import android.widget.Toast;

import app.util.ResourceUtil;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg != null ? msg : ResourceUtil.getString(context, "asdk_reload_tip"), Toast.LENGTH_SHORT).show();
    }
}
