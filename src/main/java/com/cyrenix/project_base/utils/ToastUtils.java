/*
 * Every toast uses the application context from AppClient, so it works from any screen but needs
 * AppClient initialised.
 */
package com.cyrenix.project_base.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.cyrenix.project_base.AppClient;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void showMessage(String msg) {
        // Null or empty text shows nothing; the resource-id version has no such check.
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(AppClient.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int resId) {
        Toast.makeText(AppClient.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
