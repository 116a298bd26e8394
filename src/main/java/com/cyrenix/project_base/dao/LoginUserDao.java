/*
 * Keeps a local SQLite table of accounts that have logged in, one row per account id, with phone,
 * password, the current app account and the isWxLogin flag stored as 1 or 0. The single shared
 * instance reads and writes through the database from DbManager, while createTable and
 * upgradeTable run on the database the caller passes in. insert first asks isExist and skips an
 * account id that is already stored, so repeated logins do not add duplicate rows. queryAll reads
 * every row back into LoginUserInfo objects, whatever their user_id.
 */
package com.cyrenix.project_base.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.dao.base.DbManager;
import com.cyrenix.project_base.dao.base.IBaseDao;
import com.cyrenix.project_base.http.bean.LoginUserInfo;
import com.cyrenix.project_base.http.bean.RedPacketStatus;
import com.cyrenix.project_base.utils.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginUserDao implements IBaseDao {
    public static final String TAG = LoginUserDao.class.getSimpleName();

    private static final String TABLE_NAME = "login_user";
    /**
     * Column names. createTable lays them out in this order after the ID column, and the index
     * constants below depend on that order.
     */
    private static final String ACC_ID = "acc_id",PHONE = "phone",PASSWORD = "password",USER_ID = "user_id",IS_WX = "is_wx";
    /**
     * Cursor positions for "select *". ID is column 0, so acc_id is 1 and is_wx is 5; reordering
     * the columns in createTable shifts every one of these.
     */
    private static final int ACC_ID_INDEX = 1,PHONE_INDEX = 2,PASSWORD_INDEX = 3,USER_ID_INDEX = 4,IS_WX_INDEX = 5;

    private static LoginUserDao instance;

    private LoginUserDao() {
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops a thread that
     * waited on the lock from replacing the instance another thread has just made.
     */
    public static LoginUserDao getInstance() {
        if (instance == null) {
            synchronized (LoginUserDao.class) {
                if (instance == null)
                    instance = new LoginUserDao();
            }
        }
        return instance;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        YLog.d(TAG, "createTable: enter");
        // IF NOT EXISTS lets this run without error on a database that already has the table,
        // which upgradeTable relies on.
        String sql = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (ID INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT,%s TEXT,%s TEXT,%s TEXT,%s INTEGER)",
                TABLE_NAME,ACC_ID,PHONE,PASSWORD,USER_ID,IS_WX);
        YLog.d(TAG, "createTable: sql:" + sql);
        db.execSQL(sql);
        YLog.d(TAG, "createTable: exit");
    }

    @Override
    public void upgradeTable(SQLiteDatabase db) {
        YLog.d(TAG, "upgradeTable: enter");
        // An upgrade only creates the table if it is missing; existing rows and columns are left
        // as they are.
        createTable(db);
        YLog.d(TAG, "upgradeTable: exit");
    }

    /**
     * 删除所有的登录用户
     */
    public void deleteAll() {
        YLog.d(TAG, "deleteAll: enter");
        String sql = String.format(Locale.getDefault(), "delete from %s", TABLE_NAME);
        YLog.d(TAG, "deleteAll: sql:" + sql);
        // Runs on the DbManager database with no catch, so an SQLException reaches the caller.
        DbManager.getInstance().getDatabase().execSQL(sql);
        YLog.d(TAG, "deleteAll: exit");
    }

    @Override
    public void downgradeTable(SQLiteDatabase db) {
        YLog.d(TAG, "downgradeTable: enter");

    }

    public void insert(LoginUserInfo loginUserInfo) {
        //当已存在这条数据时直接返回
        if (isExist(loginUserInfo.getAccid())) return;
        YLog.e(TAG,"insert");
        String sql = String.format(Locale.getDefault(), "insert into %s (%s,%s,%s,%s,%s) values (?,?,?,?,?)", TABLE_NAME, ACC_ID,PHONE,PASSWORD,USER_ID,IS_WX);
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        try {
            // Values bind in column order. user_id comes from AppClient.getAccount() rather than
            // from loginUserInfo, and the flag becomes 1 for true and 0 for false; SQL errors are
            // logged, not thrown.
            db.execSQL(sql, new Object[]{
                loginUserInfo.getAccid(),loginUserInfo.getPhone(),loginUserInfo.getPassword(),AppClient.getAccount(),loginUserInfo.isWxLogin() ? 1 : 0
                });
        } catch (SQLException e) {
            YLog.e(TAG, "insertOne: err :" + e.getMessage());
            YLog.e(e.toString());
        }
    }

    public void deleteByAcc(String accid) {
        String sql = String.format(Locale.getDefault(), "delete from %s where %s = ?",TABLE_NAME,ACC_ID);
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        try {
            // Removes every row with this account id. No match leaves the table unchanged, and
            // errors are only logged.
            db.execSQL(sql, new Object[]{accid});
        } catch (SQLException e) {
            YLog.e(e.toString());
        }
    }

    public List<LoginUserInfo> queryAll() {
        YLog.e(TAG,"queryStatus");
        String sql = String.format(Locale.getDefault(), "select * from %s", TABLE_NAME);
        String uid = String.valueOf(AppClient.getAccount());
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        Cursor cursor = null;
        List<LoginUserInfo> users = new ArrayList<>();
        try {
            cursor = db.rawQuery(sql, null);
            // moveToFirst is false on an empty table, so an empty list is returned; after an
            // exception the list holds the rows read so far.
            if (cursor != null && cursor.moveToFirst()) {
                do{
                    LoginUserInfo info = new LoginUserInfo();
                    info.setAccid(cursor.getString(ACC_ID_INDEX));
                    info.setPhone(cursor.getString(PHONE_INDEX));
                    info.setPassword(cursor.getString(PASSWORD_INDEX));
                    // Any stored value other than 1 gives false.
                    info.setWxLogin(cursor.getInt(IS_WX_INDEX) == 1);
                    users.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return users;
    }

    public boolean isExist(String accid) {
        // A null or empty id returns false without a query, so insert goes ahead for such a row.
        if (TextUtils.isEmpty(accid))
            return false;
        String sql = String.format(Locale.getDefault(), "select * from %s where %s = ?", TABLE_NAME, ACC_ID);
        String[] args = {accid};
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        Cursor cursor = null;
        RedPacketStatus status = RedPacketStatus.UNRECEIVE;
        try {
            cursor = db.rawQuery(sql, args);
            // True when at least one row matches; the finally block still closes the cursor on
            // this return.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // Reached only when the query throws.
        return false;
    }
}
