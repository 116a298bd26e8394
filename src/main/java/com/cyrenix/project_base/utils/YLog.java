package com.cyrenix.project_base.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * App log: writes to logcat under the tag "yixin" (or the caller's tag) and writes log files into
 * the app's external files directory.
 */
public class YLog {
    private static final String TAG = "yixin";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, exceptionDetail(e));
    }

    /**
     * The throwable's stack trace, causes included.
     */
    public static String exceptionDetail(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Appends head and content to fileName in the folder dir under the external files directory.
     */
    public static void writeLogToSDCard(String fileName, String head, String content, String dir) {
        if (appContext == null) return;
        File root = appContext.getExternalFilesDir(null);
        if (root == null) return;
        File folder = new File(root, dir);
        if (!folder.exists() && !folder.mkdirs()) return;
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName), true)) {
            out.write((head + content).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            Log.e(TAG, "writeLogToSDCard: " + ex.getMessage());
        }
    }
}
