/*
 * Holds one process-wide SQLite connection. init builds a DbHelper for the named database and
 * opens it writable. getInstance then hands out an object whose methods work on the shared static
 * helper and database. init must run before getInstance, or getInstance throws.
 */
package com.cyrenix.project_base.dao.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbManager {

    private static DbManager instance;
    private static SQLiteOpenHelper mDbHelper;
    private static SQLiteDatabase mDatabase;

    /**
     * Calling init again replaces the helper and the connection without closing the earlier one.
     */
    public static synchronized void init(Context context, String name) {
        instance = new DbManager();
        mDbHelper = new DbHelper(context, name);
        mDatabase = mDbHelper.getWritableDatabase();
    }

    /**
     * 判断表字段是否存在
     */
    public static boolean fieldExist(SQLiteDatabase db, String tableName,
                                     String fieldName) {
        String sql = "select * from " + tableName;
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql,
                    null);
            // getColumnIndex returns -1 for a missing column, and the columns come from the query
            // rather than the rows, so an empty table still gives the right answer.
            isExist = cursor != null
                    && cursor.getColumnIndex(fieldName) != -1;
            return isExist;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public synchronized static DbManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("database has not init");
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // Reopens through the helper after closeDatabase has set the field to null.
        if (mDatabase == null)
            mDatabase = mDbHelper.getWritableDatabase();
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

}
