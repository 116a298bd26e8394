package com.cyrenix.project_base.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class GlideEngine {

    /**
     * Writes the bitmap as a JPEG to path; false when it can't be written.
     */
    public static boolean saveFile(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            YLog.e(e);
            return false;
        }
    }
}
