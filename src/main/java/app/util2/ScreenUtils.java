/*
 * Converts between px, dp, sp and physical units using a Context's display metrics. It also scales
 * dp values against a 360dp shortest side, measures views before layout, and defers a callback
 * through a view's message queue. The private constructor throws, so only the static methods are
 * usable. Integer results round to nearest by adding 0.5 before truncating.
 */
package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * <pre>
 *   desc: 提供屏幕相关信息
 * </pre>
 */
public final class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("Don't be naughty...");
    }

    /**
     * Converts a value in the given unit to pixels; unknown units give 0.
     */
    public static float convertUnit(int unit, float size, DisplayMetrics metrics) {
        float ret = 0;
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                ret = size;
                break;
            case TypedValue.COMPLEX_UNIT_DIP:
                ret = size * metrics.density;
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                ret = size * metrics.scaledDensity;
                break;
            // Worked values at xdpi 320: 72pt, 1in and 25.4mm each give 320px, while DIP and SP
            // use density and scaledDensity instead of xdpi.
            case TypedValue.COMPLEX_UNIT_PT:
                ret = size * metrics.xdpi * (1.0f / 72);
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                ret = size * metrics.xdpi;
                break;
            case TypedValue.COMPLEX_UNIT_MM:
                ret = size * metrics.xdpi * (1.0f / 25.4f);
                break;
        }
        return ret;
    }

    public static int dpToPx(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28px.
        return (int) (dp * scale + 0.5f);
    }

    public static float scaleDp(Context ctx, float dp) {
        float scale = getScaleFactor360(ctx);
        return dp * scale;
    }

    /**
     * Scales first, then converts: with factor 1.2 and density 3, 10dp becomes 12dp and then 36px.
     */
    public static int scaledDpToPx(Context ctx, float dp) {
        dp = scaleDp(ctx, dp);
        return dpToPx(ctx, dp);
    }

    /**
     * Ratio of the shorter screen side in whole dp to 360. Example: 1080 x 2340 px at density 3 is
     * 360 x 780 dp, so the factor is 1.0, and wider screens give more than 1.
     */
    public static float getScaleFactor360(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        int deviceWidth = pxToDp(ctx, metrics.widthPixels);
        int deviceHeight = pxToDp(ctx, metrics.heightPixels);
        int minSize = Math.min(deviceWidth, deviceHeight);
        return minSize / 360.0f;
    }

    /**
     * Same ratio in raw pixels against 1080, so density plays no part: a 720px shortest side gives
     * about 0.667.
     */
    public static float getScaleFactor1080(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;
        int minSize = Math.min(deviceWidth, deviceHeight);
        return minSize / 1080.0f;
    }

    /**
     * The callback runs once the view's queue reaches this task, after tasks posted earlier; a
     * null callback turns the task into a no-op.
     */
    public static void postViewReady(final View view, final ViewCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onViewReady(view);
                }
            }
        });
    }

    /**
     * Each call runs a full measure pass through measureView, and likewise for getMeasuredWidth.
     */
    public static int getMeasuredHeight(final View view) {
        int[] ret = measureView(view);
        return ret[1];
    }

    public static int getMeasuredWidth(final View view) {
        int[] ret = measureView(view);
        return ret[0];
    }

    /**
     * Measures the view outside any parent and returns {width, height}; the view's own measured
     * size is overwritten as a side effect.
     */
    public static int[] measureView(final View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params is measured as match_parent wide and wrap_content high.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a parent size of 0 and no padding, a positive fixed width yields an exact spec,
        // while match_parent or wrap_content yield an unbounded one.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int heightSpec;
        // A positive fixed height is enforced exactly; zero, match_parent or wrap_content let the
        // view choose its natural height.
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
    }

    /**
     * Inverse of dpToPx with the same rounding: 1080px at density 3 gives 360dp.
     */
    public static int pxToDp(Context ctx, float px) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * scaledDensity includes the user's font scale, so with larger fonts the same px maps to fewer
     * sp.
     */
    public static int pxToSp(Context ctx, float px) {
        final float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }

    public static int spToPx(Context ctx, float sp) {
        final float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    public interface ViewCallback {
        public void onViewReady(View view);
    }
}
