/*
 * Reads the display's pixel width and height from a context's resources and builds FrameLayout
 * parameters.
 */
package com.org.suspension.model;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Screen sizes and layout helpers of the floating ball.
 */
public class JXDisplay {

    /**
     * Measured for the current orientation, so width and height swap on rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }
}
