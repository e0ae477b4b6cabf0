/*
 * Rescales a Resources object's display metrics so that one dp is a fixed fraction of the screen.
 * In portrait the screen width sets the new density, otherwise the height. That size in pixels is
 * divided by a design size of 360 or 640. adaptResources first adjusts the object from
 * getDisplayMetrics, then walks the Resources class hierarchy by reflection to adjust every other
 * DisplayMetrics it holds. The fields found on the first walk are cached in a static list. Later
 * calls to both adaptResources and resetMetrics reuse that list, and resetMetrics copies the
 * system density values back.
 */
package app.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ScreenAdapter {

    /**
     * Mode selectors compared by applyScreenMode.
     */
    public static final int ADAPT_BY_HEIGHT = 0x25;
    public static final int ADAPT_BY_WIDTH = 0x35;
    public static final int ADAPT_BY_XDPI = 0x45;
    /**
     * System-wide metrics, read once on first use. They supply the font-scale ratio and the values
     * that resetMetrics restores.
     */
    private static DisplayMetrics systemMetrics;
    /**
     * DisplayMetrics fields found by reflection on the first walk. Later calls read the same
     * fields from whatever Resources object they get.
     */
    private static List<Field> cachedFields;
    /**
     * Design sizes in dp. adaptWidth picks 360, otherwise 640.
     */
    private static final float DESIGN_WIDTH = 360f;
    private static final float DESIGN_HEIGHT = 640f;

    private ScreenAdapter() {
    }

    private static void setXdpiByHeight(Resources res, float designHeight, DisplayMetrics systemMetrics) {
        //1.2 通过屏幕高度进行换算
        float xdpi = systemMetrics.heightPixels * 72f / designHeight;
        DisplayMetrics activityDisplayMetrics = res.getDisplayMetrics();
        activityDisplayMetrics.xdpi = xdpi;
    }

    private static void applyDensity(Resources res, DisplayMetrics activityDisplayMetrics, DisplayMetrics systemMetrics, float designSize) {
        if(res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: in portrait, widthPixels 1080 with designSize 360 gives density 3.0, so 360
            // dp fills the width. The result comes only from pixels and design size, so running
            // this twice on the same metrics gives the same values.
            activityDisplayMetrics.density = activityDisplayMetrics.widthPixels * 1.0f / designSize;
        } else {
            activityDisplayMetrics.density = activityDisplayMetrics.heightPixels * 1.0f / designSize;
        }
        // Keeps the user's font scale. With a system scaledDensity of 3.3 and density of 3.0, the
        // ratio is 1.1, and the new density 3.0 gives scaledDensity 3.3.
        activityDisplayMetrics.scaledDensity = activityDisplayMetrics.density * (systemMetrics.scaledDensity / systemMetrics.density);
        // 160 dpi is the Android baseline for density 1.0, so density 3.0 gives 480.
        activityDisplayMetrics.densityDpi = (int) (160 * activityDisplayMetrics.density);
        // Screen dp follows from the pixels and the new density.
        setScreenDp(res.getConfiguration(), (int) (activityDisplayMetrics.widthPixels / activityDisplayMetrics.density),
                (int) (activityDisplayMetrics.heightPixels / activityDisplayMetrics.density));
    }

    private static void setXdpiByWidth(Resources res, float designWidth, DisplayMetrics systemMetrics) {
        //1.1 通过屏幕宽度进行换算
        float xdpi = systemMetrics.widthPixels * 72f / designWidth;
        DisplayMetrics activityDisplayMetrics = res.getDisplayMetrics();
        activityDisplayMetrics.xdpi = xdpi;
    }

    public static Resources adaptWidth(final Resources res) {
        return adaptResources(res, true);
    }

    public static Resources adapt(final Resources res,boolean adaptWidth) {
        return adaptResources(res, adaptWidth);
    }

    private static Resources adaptResources(final Resources res,boolean adaptWidth) {
        float designSize = adaptWidth ? DESIGN_WIDTH : DESIGN_HEIGHT;
        // The mode is fixed here, so applyScreenMode always runs applyDensity on this path.
        int adaptMode = ScreenAdapter.ADAPT_BY_HEIGHT;
        DisplayMetrics activityDisplayMetrics = res.getDisplayMetrics();
        if (systemMetrics == null) {
            systemMetrics = Resources.getSystem().getDisplayMetrics();
        }
        // The top-level metrics are adjusted first. The reflective pass may reach the same object
        // again, which is harmless because applyDensity gives the same result when repeated.
        applyScreenMode(adaptMode, res, activityDisplayMetrics, systemMetrics, designSize);
        if (cachedFields == null) {
            cachedFields = new ArrayList<>();
            Class<?> resourceCls = res.getClass();
            Field[] declaredFields = resourceCls.getDeclaredFields();
            // Walks up the superclasses. The walk stops at Object, or earlier at the first class
            // that declares no fields.
            while (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields) {
                    // This matches fields declared as DisplayMetrics or as any supertype such as
                    // Object. getMetricsField's cast then drops values that are not
                    // DisplayMetrics.
                    if (!field.getType().isAssignableFrom(DisplayMetrics.class)) {
                        continue;
                    }
                    // Needed to read private fields. The same Field objects are cached and read
                    // again in later calls.
                    field.setAccessible(true);
                    DisplayMetrics tmpMetrics = getMetricsField(res, field);
                    if (tmpMetrics != null) {
                        // Only fields that hold a value on this first walk are cached. A field
                        // that is null now is never checked later.
                        cachedFields.add(field);
                        applyScreenMode(adaptMode, res, tmpMetrics, systemMetrics, designSize);
                    }
                }

                resourceCls = resourceCls.getSuperclass();
                if (resourceCls == null) break;

                declaredFields = resourceCls.getDeclaredFields();
            }
        } else {
            for (Field field : cachedFields) {
                try {
                    // A field that does not belong to a later Resources object's class makes
                    // field.get throw; that field is then skipped quietly.
                    DisplayMetrics tmpMetrics = (DisplayMetrics) field.get(res);
                    if (tmpMetrics != null) {
                        applyScreenMode(adaptMode, res, tmpMetrics, systemMetrics, designSize);
                    }
                } catch (Exception ignore) {
                }
            }
        }

        return res;
    }

    private static void applyScreenMode(int adaptMode, final Resources res, DisplayMetrics activityDisplayMetrics, DisplayMetrics systemMetrics, float designSize) {
        switch (adaptMode) {
            case ADAPT_BY_HEIGHT:
                applyDensity(res, activityDisplayMetrics, systemMetrics, designSize);
                break;
            case ADAPT_BY_WIDTH:
                setXdpiByWidth(res, designSize, systemMetrics);
                break;
            case ADAPT_BY_XDPI:
                setXdpiByHeight(res, designSize, systemMetrics);
                break;
        }
    }

    public static void resetMetrics(final Resources res) {
        DisplayMetrics activityDisplayMetrics = res.getDisplayMetrics();
        if (systemMetrics == null) {
            systemMetrics = Resources.getSystem().getDisplayMetrics();
        }
        // The arguments are in (target, source) order, so the activity metrics receive the system
        // values.
        copyMetrics(activityDisplayMetrics, systemMetrics);
        // This shares the cache with adaptResources, so whichever of the two runs first fills it.
        if (cachedFields == null) {
            cachedFields = new ArrayList<>();
            Class<?> resourceCls = res.getClass();
            Field[] declaredFields = resourceCls.getDeclaredFields();
            while (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields) {
                    if (!field.getType().isAssignableFrom(DisplayMetrics.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    DisplayMetrics tmpMetrics = getMetricsField(res, field);
                    if (tmpMetrics != null) {
                        cachedFields.add(field);
                        copyMetrics(tmpMetrics, systemMetrics);
                    }
                }

                resourceCls = resourceCls.getSuperclass();
                if (resourceCls == null) break;

                declaredFields = resourceCls.getDeclaredFields();
            }
        } else {
            for (Field field : cachedFields) {
                try {
                    DisplayMetrics tmpMetrics = (DisplayMetrics) field.get(res);
                    if (tmpMetrics != null) {
                        copyMetrics(tmpMetrics, systemMetrics);
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Returns null when the field cannot be read or holds a value that is not a DisplayMetrics.
     */
    private static DisplayMetrics getMetricsField(final Resources res, final Field field) {
        try {
            return (DisplayMetrics) field.get(res);
        } catch (Exception ignore) {
        }
        return null;
    }
    /**
     * Writes xdpi, density, scaledDensity and densityDpi from the second argument into the first.
     */
    private static void copyMetrics(final DisplayMetrics src, final DisplayMetrics dest) {
        src.xdpi = dest.xdpi;
        src.density = dest.density;
        src.scaledDensity = dest.scaledDensity;
        src.densityDpi = dest.densityDpi;
    }

    private static void setScreenDp(Configuration activityConfiguration, int screenWidth, int screenHeight) {
        // The values are in dp, derived by applyDensity from pixels divided by the new density.
        // Example: 1080x2340 pixels at density 3.0 gives 360x780.
        activityConfiguration.screenWidthDp = screenWidth;
        activityConfiguration.screenHeightDp = screenHeight;
    }

}
