/*
 * Detects a display cutout (notch) once and keeps the result in one shared instance. init must run
 * first with an Activity. On Android Q and later it reads the cutout from the default Display at
 * once. On P it posts to the decor view and reads the root window insets after layout. Below P it
 * calls vendor probes and records only a type code. handleDisplayCutout scales the reported values
 * into safeInset and cutouts, which the query methods read. On P those queries return empty
 * results until the posted runnable has run.
 */
package com.sdk.zhouyou;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CutoutUtils {
    private static CutoutUtils instance = new CutoutUtils();

    /**
     * 刘海屏类型 vivo
     */
    private final static int VIVO_NOTCH = 0x00000020;
    /**
     * 圆角屏类型 vivo
     */
    private final static int VIVO_FILLET = 0x00000008;
    /**
     * Below P, set to 1 for Huawei, 2 for Xiaomi, 3 for vivo or 4 for Oppo when that probe finds a
     * notch; it stays -1 otherwise, which isNotchScreen reads as no notch.
     */
    private int mNotchTpye = -1;
    /**
     * Set before any detection, so init runs at most once even when it finds no cutout or returns
     * early.
     */
    private boolean isInited = false;
    private List<Rect> cutouts = new ArrayList<>();
    /**
     * Holds the absolute edges of the safe area, not inset widths; null until handleDisplayCutout
     * runs.
     */
    private Rect safeInset;

    private CutoutUtils() {
    }

    public static CutoutUtils getInstance() {
        return instance;
    }

    public void init(final Activity activity){
        if (isInited) return;
        isInited = true;
        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        final int statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        Log.i("xcprint","状态栏高度="+statusBarHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final DisplayCutout displayCutout = display.getCutout();
            if (displayCutout == null){
                Log.i("xcprint","刘海屏Q方案：displayCutout == null");
                return;
            }

            final Point point = new Point();
            //取得以像素为单位的硬件屏幕的尺寸（物理尺寸），如果带有实体（硬件）按钮的话，实体按钮也会被计算，显示的尺寸当中
            display.getRealSize(point);
            // The Q branch measures against the full display size, while the P branch uses the
            // decor view's laid-out size.
            handleDisplayCutout(displayCutout, point.x, point.y, statusBarHeight);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = activity.getWindow().getDecorView();
            // Posting defers the read until the view is attached and laid out; before that the
            // root insets can be null and the size zero.
            if (null != decorView)decorView.post(new Runnable() {
                @Override
                public void run() {
                    final WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets == null){
                        Log.i("xcprint","刘海屏P方案：windowInsets == null");
                        return;
                    }
                    final DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout == null) {
                        Log.i("xcprint","刘海屏P方案：displayCutout == null");
                        return;
                    }
                    final int width = decorView.getWidth();
                    final int height = decorView.getHeight();
                    handleDisplayCutout(displayCutout, width, height, statusBarHeight);
                }
            });
        } else if (RomUtils.isHuawei() && isNotch_HUAWEI(activity)) {
            mNotchTpye = 1;
        } else if (RomUtils.isXiaomi() && isNotch_XIAOMI(activity)) {
            mNotchTpye = 2;
        } else if (RomUtils.isVivo() && isNotch_VIVO(activity)) {
            mNotchTpye = 3;
        } else if (RomUtils.isOppo() && isNotch_OPPO(activity)) {
            mNotchTpye = 4;
        } else {
            Log.i("xcprint", "小于Android P且无法通过Rom进行判断是否为刘海屏, Rom: " + RomUtils.getRomInfo().getName());
        }

    }

    /**
     * Scales by the ratio of status bar height to top inset, only when the inset is larger.
     * Example: a status bar of 80 and a top inset of 100 give 0.8, so top becomes 80 and a rect
     * spanning x 400 to 680 becomes 320 to 544; a status bar of 100 or more keeps the ratio at 1.
     */
    private void handleDisplayCutout(DisplayCutout displayCutout, int rootWidth, int rootHeight,int statusBarHeight) {
        float realRateY = 1;
        if (statusBarHeight < displayCutout.getSafeInsetTop()){
            realRateY = (float)statusBarHeight/displayCutout.getSafeInsetTop();
        }
        Log.i("xcprint","分辨率缩放系数:"+realRateY);

        float realRate = realRateY;
        final int top = (int) (displayCutout.getSafeInsetTop() * realRate);
        final int left =(int) (displayCutout.getSafeInsetLeft() * realRate);
        // Right and bottom are edges counted from the origin: a width of 1080 with a right inset
        // of 0 gives 1080.
        final int right = rootWidth - (int) (displayCutout.getSafeInsetRight() * realRate);
        final int bottom = rootHeight - (int) (displayCutout.getSafeInsetBottom() * realRate);
        safeInset = new Rect(left,top,right,bottom);

        for (Rect r : displayCutout.getBoundingRects()) {
            // Empty rects are skipped before scaling, but a rect can still become empty after
            // truncation, which getCutouts filters out.
            if (!r.isEmpty()) {
                Rect zoomRect = zoomRect(r,realRate);
                cutouts.add(zoomRect);
            }
        }
    }

    private Rect zoomRect(Rect rect,float rate){
        Rect ru = new Rect();
        ru.left = (int)(rect.left*rate);
        ru.top = (int)(rect.top*rate);
        ru.right =(int) (rect.right*rate);
        ru.bottom = (int)(rect.bottom*rate);
        return ru;
    }

    /**
     * On P and later only the collected cutout rects decide the answer and mNotchTpye is ignored;
     * below P only the vendor type code decides.
     */
    public boolean isNotchScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (cutouts.size() > 0) {
                Log.d("xcprint", "是刘海屏, SDK_INT: " + Build.VERSION.SDK_INT);
                return  true;
            } else {
                Log.d("xcprint", "非刘海屏, SDK_INT: " + Build.VERSION.SDK_INT);
                return false;
            }
        } else {
            Log.d("xcprint", "小于Android P的刘海屏类型: " + mNotchTpye);
            return mNotchTpye > 0;
        }
    }

    /**
     * Returns 0 when no cutout was handled, including below P and before the P runnable has run.
     */
    public int getNotchHeight() {
        if (safeInset != null){
            return safeInset.top;
        }
        return 0;
    }

    /**
     * Returns the stored rect itself, or null when no cutout was handled.
     */
    public Rect getSafeInset() {
        return safeInset;
    }

    /**
     * Callers get fresh copies, so changing the list or its rects leaves the cached ones
     * untouched.
     */
    public List<Rect> getCutouts(){
        List<Rect> cutOuts = new ArrayList<>();
        for (Rect rect : cutouts) {
            if (!rect.isEmpty()) {
                cutOuts.add(new Rect(rect));
            }
        }
        return cutOuts;
    }

    // *------------------------------------------------------------------华为------------------------------------------------------------------

    private static boolean isNotch_HUAWEI(Context context) {
        boolean ret = false;
        // Loads the vendor class by reflection and calls its static method; any failure, such as
        // the class being absent on other ROMs, gives false.
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            final Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    // *------------------------------------------------------------------小米------------------------------------------------------------------
    private static boolean isNotch_XIAOMI(Context context) {
        boolean ret = false;
        try {
            // Reads a system property through the hidden SystemProperties class; only a value of 1
            // counts as a notch, and the default 0 or any error gives false.
            Class SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            final Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            ret = (int) get.invoke(SystemProperties, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
        }
        return ret;
    }

    // *-------------------------------------------------------------------vivo------------------------------------------------------------------
    private static boolean isNotch_VIVO(Context context) {
        boolean ret = false;
        try {
            Class FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");

            final Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Any reflection failure gives false.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);

        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    // *------------------------------------------------------------------oppo-------------------------------------------------------------------

    private static boolean isNotch_OPPO(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
