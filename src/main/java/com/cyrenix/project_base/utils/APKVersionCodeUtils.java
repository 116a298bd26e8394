package com.cyrenix.project_base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyrenix.project_base.AppClient;

/**
 * The app's own version, sent as the "version" header of every request.
 */
public class APKVersionCodeUtils {

    public static String getVerName() {
        Context context = AppClient.getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
