package com.cyrenix.project_base.permission;

import android.content.pm.PackageManager;

import com.cyrenix.project_base.utils.YLog;

/**
 * Receives the answers to runtime permission requests that BaseActivity forwards.
 */
public class AndPermission {

    /**
     * Logs the permissions the user refused for the request.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                YLog.d("AndPermission", target.getClass().getSimpleName() + " request " + requestCode + " denied " + permissions[i]);
            }
        }
    }
}
