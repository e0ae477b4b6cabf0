/*
 * Gives the open API a thin logger: each method forwards to LogUtil, with i going to info and w to
 * warn, and setDebug switches LogUtil's debug mode.
 */
package fly.fish.open.util;

import app.util2.LogUtil;

/**
 * The open API's logger; every call goes to LogUtil.
 */
public class Logger {

    public static String makeLogTag(String name) {
        return LogUtil.buildTag(name);
    }

    public static void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.warn(tag, msg);
    }
}
