/*
 * Converts between pixels, dp and sp using a Context's display metrics, and measures views before
 * layout has run. A "360" scale divides the screen's shorter side in dp by 360. dp360ToPx first
 * stretches a design value by that scale and then turns it into pixels; getScale1080 does the same
 * against 1080 raw pixels. measureView runs a manual measure pass that getViewWidth and
 * getViewHeight read from. runOnPost defers a callback until the view's queued Runnable runs.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class SizeUtils {

    private SizeUtils() {
        throw new UnsupportedOperationException("Don't be naughty...");
    }

    public static int dp2px(final Context ctx, final float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so adding 0.5 rounds positive values to the nearest
        // pixel: 10 dp at density 2.625 is 26.25, plus 0.5 gives 26.75, which truncates to 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public interface ViewCallback {
        void onReady(View view);
    }
    public static void runOnPost(final View view, final ViewCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs when the posted Runnable executes, so a null callback is
                // ignored without error.
                if (callback != null)
                    callback.onReady(view);
            }
        });
    }

    public static int getViewHeight(final View view){
        // Each getter does its own full measure pass, so reading both width and height measures
        // the view twice.
        return measureView(view)[1];
    }

    public static int getViewWidth(final View view) {
        return measureView(view)[0];
    }

    public static float scaleDpTo360(Context ctx, float dp360) {
        // Example: a 1440 x 3120 px screen at density 3 is 480 x 1040 dp, so the scale is 480 /
        // 360 = 1.333 and 16 becomes about 21.33.
        float scale = getScale360(ctx);
        return dp360 * scale;
    }

    public static int dp360ToPx(Context ctx, float dp360 ) {
        // The scaled value stays a float, so rounding happens only once, inside dp2px.
        return dp2px(ctx, scaleDpTo360(ctx, dp360));
    }

    public static float getScale1080(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        // Uses raw pixels, not dp. Taking the min picks the shorter side in either orientation, so
        // 1080 x 1920 and 1920 x 1080 both give 1.0.
        return Math.min(width, height) / 1080;
    }

    public static float getScale360(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // px2dp rounds each side to whole dp before the min is taken, so the scale comes from
        // integer dp values.
        float width = px2dp(context,dm.widthPixels);
        float height = px2dp(context,dm.heightPixels);
        return Math.min(width, height) / 360;
    }

    public static int[] measureView(final View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view not yet attached to a parent has no layout params; it is measured as MATCH_PARENT
        // wide and WRAP_CONTENT high.
        if (layoutParams == null)
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With parent spec 0 (UNSPECIFIED), a non-negative fixed width becomes an EXACTLY spec of
        // that width. MATCH_PARENT or WRAP_CONTENT becomes UNSPECIFIED, so the view reports its
        // natural width.
        int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int heightMeasureSpec;

        // Only a positive fixed height is exact. A height of 0, MATCH_PARENT or WRAP_CONTENT all
        // measure unconstrained, unlike width, where 0 gives an exact 0.
        if (layoutParams.height > 0)
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        else
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        // Index 0 is width and index 1 is height, which is what getViewWidth and getViewHeight
        // rely on.
        return new int[]{measuredWidth, measuredHeight};
    }

    public static int px2dp(Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(final Context ctx, final float pxValue) {
        // scaledDensity includes the user's font-size setting, so sp results change with that
        // setting while dp results do not.
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(final Context ctx, final float spValue) {
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Converts a value in one of six TypedValue units to pixels; any other unit returns 0. Points
     * are 1/72 inch and millimetres 1/25.4 inch, both based on the horizontal density xdpi: 72 pt
     * at xdpi 320 gives 320 px.
     */
    public static float applyDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f/72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f/25.4f);
        }
        return 0;
    }

}
