/*
 * Sends a debug line to logcat; a null message is logged as "null".
 */
package com.cyrenix.project_base.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
