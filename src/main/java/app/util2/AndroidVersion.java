/*
 * Answers questions about the running Android release and the app's declared target SDK. Device
 * checks compare Build.VERSION.SDK_INT with a Build.VERSION_CODES constant. Each isXOrLater method
 * simply delegates to its isAtLeastX twin. The target checks read the target from the given
 * Context's ApplicationInfo, and isLegacyTargetOnAndroid10OrLater combines a target check with a
 * device check.
 */
package app.util2;

import android.content.Context;
import android.os.Build;

public class AndroidVersion {
    public static int getSdkInt () {
        return Build.VERSION.SDK_INT;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A null context yields 0, which is below every version code, so each target check below
     * answers false for it.
     */
    public static int getTargetSdkVersion (Context context) {
        if (null == context) {
            return 0;
        }
        return context.getApplicationInfo().targetSdkVersion;
    }


    public static boolean isAtLeastJellyBean () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isAtLeastJellyBeanMr1 () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isAtLeastKitKat () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastLollipop () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastLollipopMr1 () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isAtLeastMarshmallow () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastOreo () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastPie () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastAndroid10 () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }


    /**
     * The OrLater names are only aliases, so a threshold change belongs in the matching isAtLeast
     * method.
     */
    public static boolean isJellyBeanOrLater() {
        return AndroidVersion.isAtLeastJellyBean();
    }

    public static boolean isJellyBeanMr1OrLater() {
        return AndroidVersion.isAtLeastJellyBeanMr1();
    }

    public static boolean isKitKatOrLater() {
        return AndroidVersion.isAtLeastKitKat();
    }

    public static boolean isLollipopOrLater() {
        return AndroidVersion.isAtLeastLollipop();
    }

    public static boolean isMarshmallowOrLater() {
        return AndroidVersion.isAtLeastMarshmallow();
    }

    public static boolean isNougatOrLater() {
        return AndroidVersion.isAtLeastNougat();
    }

    public static boolean isOreoOrLater() {
        return AndroidVersion.isAtLeastOreo();
    }

    public static boolean isPieOrLater() {
        return AndroidVersion.isAtLeastPie();
    }

    public static boolean isAndroid10OrLater() {
        return AndroidVersion.isAtLeastAndroid10();
    }

    /**
     * LOLLIPOP_MR1 is API 22, so a target of 22 or higher passes.
     */
    public static boolean isTargetAtLeastLollipopMr1(final Context context) {
        final int targetVersion = getTargetSdkVersion(context);
        return targetVersion >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
    
    public static boolean isTargetAtLeastMarshmallow(final Context context) {
        final int targetVersion = getTargetSdkVersion(context);
        return targetVersion >= Build.VERSION_CODES.M;
    }

    /**
     * True when the target is below M (23) yet the device runs Q (29) or newer. For example,
     * target 22 on a device at 29 gives !false && true. A null context counts as target 0, so it
     * also passes on such devices.
     */
    public static boolean isLegacyTargetOnAndroid10OrLater(final Context context) {
        return !isTargetAtLeastMarshmallow(context)
                && AndroidVersion.isAtLeastAndroid10();
    }
}
