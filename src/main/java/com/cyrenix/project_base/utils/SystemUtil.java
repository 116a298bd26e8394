package com.cyrenix.project_base.utils;

import android.os.Build;
import android.provider.Settings;

import com.cyrenix.project_base.AppClient;

/**
 * Device facts sent with login, register and the app config request.
 */
public class SystemUtil {

    /**
     * The device id: the IMEI needs a privileged permission, so the id Android gives each app
     * install is used ("" if none).
     */
    public static String getIMEI() {
        String id = Settings.Secure.getString(AppClient.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName() {
        return APKVersionCodeUtils.getVerName();
    }
}
