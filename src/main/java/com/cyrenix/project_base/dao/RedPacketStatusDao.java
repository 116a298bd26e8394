/*
 * Stores the red packet status for each message id and current app account, as the integer value
 * of a RedPacketStatus. insert adds a row only when isExist finds none for that message and
 * account. updateStatus calls insert first so that a row exists, then overwrites its status, and
 * queryStatus reads it back with UNRECEIVE as the default. Every lookup and update filters by
 * AppClient.getAccount(), so the same message id gets a separate row for each account.
 */
package com.cyrenix.project_base.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.dao.base.DbManager;
import com.cyrenix.project_base.dao.base.IBaseDao;
import com.cyrenix.project_base.http.bean.RedPacketStatus;
import com.cyrenix.project_base.utils.YLog;

import java.util.Locale;

public class RedPacketStatusDao implements IBaseDao {
    public static final String TAG = RedPacketStatusDao.class.getSimpleName();

    private static final String TABLE_NAME = "red_status";
    /**
     * Column names as stored: the account column is "red_status", the same as the table name, and
     * the status column is "red_statu"; all of the SQL below uses these constants.
     */
    private static final String MSG_ID = "msg_id",RED_STATUS = "red_statu",USER_ID = "red_status";
    /**
     * Positions in "select *". ID is 0, so msg_id is 1, status is 2 and the account is 3, matching
     * the order in createTable.
     */
    private static final int MSG_ID_INDEX = 1,RED_STATUS_INDEX = 2,USER_ID_INDEX = 3;

    private static RedPacketStatusDao instance;

    private RedPacketStatusDao() {
    }

    /**
     * Lazy single instance, checked a second time inside the lock so a waiting thread does not
     * create another one.
     */
    public static RedPacketStatusDao getInstance() {
        if (instance == null) {
            synchronized (RedPacketStatusDao.class) {
                if (instance == null)
                    instance = new RedPacketStatusDao();
            }
        }
        return instance;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        YLog.d(TAG, "createTable: enter");
        // IF NOT EXISTS lets upgradeTable call this again on an existing table without error.
        String sql = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (ID INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT,%s INTEGER,%s TEXT)",
                TABLE_NAME,MSG_ID,RED_STATUS,USER_ID);
        YLog.d(TAG, "createTable: sql:" + sql);
        db.execSQL(sql);
        YLog.d(TAG, "createTable: exit");
    }

    @Override
    public void upgradeTable(SQLiteDatabase db) {
        YLog.d(TAG, "upgradeTable: enter");
        createTable(db);
        YLog.d(TAG, "upgradeTable: exit");
    }

    /**
     * 删除所有的红包状态
     */
    private void deleteAll(SQLiteDatabase db) {
        YLog.d(TAG, "deleteAll: enter");
        String sql = String.format(Locale.getDefault(), "delete from %s", TABLE_NAME);
        YLog.d(TAG, "deleteAll: sql:" + sql);
        // Runs on the database passed in, not on the DbManager one.
        db.execSQL(sql);
        YLog.d(TAG, "deleteAll: exit");
    }

    @Override
    public void downgradeTable(SQLiteDatabase db) {
        YLog.d(TAG, "downgradeTable: enter");

    }

    public void insert(String msg_id,boolean isSecond) {
        YLog.e(TAG,"insert");
        //当已存在这条数据时直接返回
        if (isExist(msg_id)) return;
        String sql = String.format(Locale.getDefault(), "insert into %s (%s,%s,%s) values (?,?,?)", TABLE_NAME, MSG_ID,RED_STATUS,USER_ID);
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        try {
            // A new row starts at the UNRECEIVE2 value when isSecond is true, otherwise at the
            // UNRECEIVE value.
            db.execSQL(sql, new Object[]{
                msg_id,(isSecond? RedPacketStatus.UNRECEIVE2:RedPacketStatus.UNRECEIVE).getValue(),AppClient.getAccount()
                });
        } catch (SQLException e) {
            YLog.e(TAG, "insertOne: err :" + e.getMessage());
            YLog.e(e.toString());
        }
    }

    public void updateStatus(String msg_id,RedPacketStatus status) {
        YLog.e(TAG,"update");
        // An empty message id returns without writing.
        if (TextUtils.isEmpty(msg_id) || TextUtils.isEmpty(msg_id)) return;
        // Makes sure a row exists before the update. If one exists, insert does nothing; otherwise
        // it adds one with UNRECEIVE2. For example, a new "m1" given status X is first written
        // with UNRECEIVE2, and the update then sets it to X's value.
        insert(msg_id, true);
        String sql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ? and %s = ?",TABLE_NAME,RED_STATUS,MSG_ID,USER_ID);
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        try {
            // The where clause matches both message and account, so only the current account's row
            // changes.
            db.execSQL(sql, new Object[]{
                status.getValue(),msg_id,AppClient.getAccount()
                });
        } catch (SQLException e) {
            YLog.e(e.toString());
        }
    }

    public RedPacketStatus queryStatus(String msg_id) {
        YLog.e(TAG,"queryStatus");
        // An empty id gives the UNRECEIVE default without a query.
        if (TextUtils.isEmpty(msg_id) || TextUtils.isEmpty(msg_id)) return RedPacketStatus.UNRECEIVE;
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ? and %s = ?", TABLE_NAME, MSG_ID,USER_ID);
        String[] args = {msg_id, AppClient.getAccount()};
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        Cursor cursor = null;
        RedPacketStatus status = RedPacketStatus.UNRECEIVE;
        try {
            cursor = db.rawQuery(sql, args);
            // With no matching row the status stays UNRECEIVE; otherwise the int at index 2 is
            // mapped back through RedPacketStatus.valueOf.
            if (cursor !=null && cursor.moveToFirst()) status = RedPacketStatus.valueOf(cursor.getInt(RED_STATUS_INDEX));
            return status;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // Reached only when an exception is thrown, and status is still UNRECEIVE at that point.
        return status;
    }

    public boolean isExist(String msg_id) {
        if (TextUtils.isEmpty(msg_id) || TextUtils.isEmpty(msg_id)) return false;
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ? and %s = ?", TABLE_NAME, MSG_ID,USER_ID);
        String[] args = {msg_id, AppClient.getAccount()};
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        Cursor cursor = null;
        RedPacketStatus status = RedPacketStatus.UNRECEIVE;
        try {
            cursor = db.rawQuery(sql, args);
            // True when at least one row exists for this message and account; the finally block
            // closes the cursor.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }
}
