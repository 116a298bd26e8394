/*
 * Lazily builds one main-looper Handler, shared by all callers, for posting work to the UI thread.
 */
package com.cyrenix.project_base.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    private static Handler mainHandler;

    /**
     * Synchronized so two threads making the first call can't each build a separate handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
