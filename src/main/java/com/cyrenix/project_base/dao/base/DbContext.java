/*
 * Moves an app's SQLite databases into its folder on external storage. Both openOrCreateDatabase
 * overrides ask getDatabasePath for a file there and open it directly. If that method yields null,
 * they fall back to the normal database folder. getDatabasePath returns null when external storage
 * is not mounted or the file can't be created.
 */
package com.cyrenix.project_base.dao.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.cyrenix.project_base.utils.YLog;

import java.io.File;
import java.io.IOException;

/**
 * 将数据库文件放在外部存储的应用目录下
 */

public class DbContext extends ContextWrapper {

    /**
     * Kept for getExternalFilesDir, which gives the per-app folder on external storage.
     */
    private Context mContext;

    public DbContext(Context base) {
        super(base);
        mContext = base;
    }

    @Override
    public File getDatabasePath(String name) {
        boolean sdExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!sdExist) {//如果不存在,
            YLog.e("sdcatd not found");
            return null;
        } else {//如果存在
            File filesDir = mContext.getExternalFilesDir(null);
            File dbFile = new File(filesDir, name);
            //判断数据库文件是否存在
            if (!dbFile.exists()) {
                try {
                    dbFile.createNewFile();
                } catch (IOException e) {
                    YLog.e(e);
                    return null;
                }
            }
            return dbFile;
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The path comes from getDatabasePath; mode and factory are not passed on. Without external
        // storage (a null path) the app's own database folder is used.
        File path = getDatabasePath(name);
        return path == null ? super.openOrCreateDatabase(name, mode, factory) : SQLiteDatabase.openOrCreateDatabase(path, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File path = getDatabasePath(name);
        // Same routing as the three-argument form; errorHandler is used only on the fallback path.
        return path == null ? super.openOrCreateDatabase(name, mode, factory, errorHandler) : SQLiteDatabase.openOrCreateDatabase(path, null);
    }
}
