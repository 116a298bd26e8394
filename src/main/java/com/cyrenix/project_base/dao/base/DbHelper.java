/*
 * Opens a version 1 SQLite database under the given name and passes each schema event to
 * LoginUserDao and RedPacketStatusDao in turn through IBaseDao.
 */
package com.cyrenix.project_base.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrenix.project_base.dao.LoginUserDao;
import com.cyrenix.project_base.dao.RedPacketStatusDao;

/**
 * Opens the app database and hands its tables to the DAOs that own them.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; lowering it calls
     * onDowngrade.
     */
    private static final int VERSION = 1;

    public DbHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /**
     * Builds the list fresh for each event; a new table needs its DAO added here to be created.
     */
    private static IBaseDao[] daos() {
        return new IBaseDao[]{LoginUserDao.getInstance(), RedPacketStatusDao.getInstance()};
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (IBaseDao dao : daos()) {
            dao.createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (IBaseDao dao : daos()) {
            dao.upgradeTable(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (IBaseDao dao : daos()) {
            dao.downgradeTable(db);
        }
    }
}
