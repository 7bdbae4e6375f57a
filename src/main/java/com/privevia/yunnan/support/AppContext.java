/*
 * Static helpers around the application context from BaseApplication: two equal accessors for it,
 * screen size lookups, unit conversions using its display metrics, and resource lookups.
 * Everything except the Activity-based sizes needs BaseApplication to have set that context first.
 */
package com.privevia.yunnan.support;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.privevia.util.ScreenUtils;
import com.privevia.yunnan.base.BaseApplication;

/**
 * The application context kept by BaseApplication, and display helpers.
 */
public class AppContext {

    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    /**
     * Same value as getContext.
     */
    public static Context getInstance() {
        return BaseApplication.getAppContext();
    }

    public static int getScreenWidth(Activity activity) {
        return ScreenUtils.getScreenWidth(activity);
    }

    /**
     * Unlike getScreenWidth, this reads the display metrics directly rather than through
     * ScreenUtils.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * px to sp with the font scale of the display.
     */
    public static float pxToSp(int px) {
        return px / getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * sp to px, rounded.
     */
    public static int spToPx(float sp) {
        // For example, 14 sp at scaledDensity 2.0 gives 28.5, which the cast cuts to 28.
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * dp to px without rounding.
     */
    public static float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * A size of px on a design designWidth px wide, scaled to the activity's screen width.
     */
    public static float scaleByWidth(Activity activity, int designWidth, int px) {
        // For example, 100 px on a 750 px design shown on a 1080 px screen gives 144; the division
        // is in float, so designWidth 0 gives infinity rather than an exception.
        return (float) px * getScreenWidth(activity) / designWidth;
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }
}
