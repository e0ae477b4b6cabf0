/*
 * Wraps android.util.Log with tags built as ASDK_ plus a name. info, warn and error always write,
 * and one static flag, set by init or setDebug, gates debug and verbose.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log. Debug and verbose lines are written only in debug mode: a debuggable app, or
 * after setDebug(true).
 */
public class LogUtil {
    private static final String PREFIX = "ASDK_";
    private static boolean debug;

    public static String buildTag(String name) {
        return PREFIX + name;
    }

    public static void init(Context context) {
        // ORs the flag in, so a setDebug(true) made before init survives; init never turns
        // debugging off.
        debug = debug || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is used as is, so a % is not parsed as a format: d(tag,
        // "50%") logs "50%".
        return args.length == 0 ? format : String.format(format, args);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String format, Object... args) {
        if (debug) {
            // Formatting sits inside the check, so nothing is formatted while debugging is off.
            Log.d(tag, format(format, args));
        }
    }

    public static void verbose(String tag, String format, Object... args) {
        if (debug) {
            Log.v(tag, format(format, args));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
