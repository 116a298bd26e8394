package com.cyrenix.project_base.dao.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * A DAO that owns a table: DbHelper calls these when the database is created or changes version.
 */
public interface IBaseDao {

    void createTable(SQLiteDatabase db);

    void upgradeTable(SQLiteDatabase db);

    void downgradeTable(SQLiteDatabase db);
}
