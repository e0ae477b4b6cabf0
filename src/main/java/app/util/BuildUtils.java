/*
 * Answers Android version questions by comparing the device's API level, Build.VERSION.SDK_INT,
 * against named version codes, and reads the app's declared target API level from a Context. Every
 * is* check means "this release or newer", not an exact match. Each isAtLeast* method delegates to
 * the is* check of the same release, so both names give the same answer. The target checks all go
 * through getTargetSdkVersion, so a null Context reads as target 0 and fails each of them.
 */
package app.util;

import android.content.Context;
import android.os.Build;

public class BuildUtils {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getTargetSdkVersion(Context context) {
        // A null Context yields 0, which is below every version code, so the target checks return
        // false instead of throwing.
        if(context == null)
            return 0;

        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastLollipop() {
        return isLollipop();
    }

    public static boolean isLollipopMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isAtLeastMarshmallow() {
        return isMarshmallow();
    }

    public static boolean isAtLeastNougat() {
        return isNougat();
    }

    public static boolean isAtLeastOreo() {
        return isOreo();
    }

    public static boolean isAtLeastPie() {
        return isPie();
    }

    public static boolean isAtLeastAndroid10() {
        return isAndroid10();
    }

    public static boolean isAtLeastJellyBean() {
        return isJellyBean();
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return isJellyBeanMr1();
    }

    public static boolean isAtLeastKitKat() {
        return isKitKat();
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isPie() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isTargetAtLeastLollipopMr1(Context context) {
        return getTargetSdkVersion(context) >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isTargetAtLeastMarshmallow(Context context) {
        return getTargetSdkVersion(context) >= Build.VERSION_CODES.M;
    }

    // App targets below M but runs on Android 10 or newer
    public static boolean isPreMarshmallowTargetOnModern(Context context) {
        // A null Context gives target 0, which makes the first half true, so the result then rests
        // only on whether the device runs API 29 (Q) or newer.
        return !isTargetAtLeastMarshmallow(context) && isAndroid10();
    }
}
