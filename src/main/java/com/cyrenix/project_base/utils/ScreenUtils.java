package com.cyrenix.project_base.utils;

import android.content.Context;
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
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
