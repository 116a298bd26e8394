package com.cyrenix.project_base.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's folders under its external files directory (internal files when there is none).
 * Each getter returns the folder path ending in "/".
 */
public class YFileHelper {
    private static File root;

    public static void init(Context context) {
        root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
    }

    private static String dir(String name) {
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDocDir() {
        return dir("doc");
    }

    public static String getImageDir() {
        return dir("image");
    }
}
