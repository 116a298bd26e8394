/*
 * Screen size and unit conversions from the application's display metrics, plus applying the saved
 * font scale to a Resources object.
 */
package com.cyrenix.project_base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cyrenix.project_base.AppClient;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppClient.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating to round to nearest: 10dp at density 2.75 is 27.5 + 0.5,
        // giving 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Applies the font scale saved by the font-size screen ("SP_FontScale", 0 when none) to resources. */
    public static Resources applyFontScale(Resources resources) {
        float scaleSize = (float) SPUtils.getParam("SP_FontScale", 0f);
        Configuration configuration = resources.getConfiguration();
        // Scales of 0.5 or less, the unset 0 included, leave the configuration untouched; an equal
        // scale skips a needless update.
        if (scaleSize > 0.5 && configuration.fontScale != scaleSize) {
            configuration.fontScale = scaleSize;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
