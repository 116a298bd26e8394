/*
 * Holds app-wide static state and sets up shared services once from the application context. init
 * wires, in order, crash handling, logging, the file helper, one shared OkHttp client and the
 * database, so it must run before any caller reads getAppContext or sends requests. The network
 * flag and account are plain fields that other code sets and reads. User info is not cached: each
 * getter call reads it again from shared preferences.
 */
package com.cyrenix.project_base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;
import com.cyrenix.project_base.broadcast.NetWorkReceiver;
import com.cyrenix.project_base.dao.base.DbManager;
import com.cyrenix.project_base.http.RetryIntercept;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.utils.CrashHandler;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.YFileHelper;
import com.cyrenix.project_base.utils.YLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppClient {

    /**
     * Null until init runs, so any call that needs the context before then receives null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private static boolean isNetEnable;
    private static YxUserInfo yxUserInfo;
    private static String account;

    public static void init(final Context context) {

        // Keeps the application context rather than the argument itself, so this static field
        // never holds on to an Activity.
        appContext = context.getApplicationContext();
        CrashHandler.getInstance().init(context);

        YLog.init(context);

        YFileHelper.init(context);

        // Interceptors run in the order they are added: the retry interceptor, built with 3, wraps
        // the logger. Connect and read timeouts are each 10000 ms, which is 10 s.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new RetryIntercept(3))
                .addInterceptor(new LoggerInterceptor("okhttp", true))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());

        DbManager.init(context, "yixin_db.db");

    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isNetEnable() {
        return isNetEnable;
    }

    public static void setNetEnable(boolean isNetEnable) {
        AppClient.isNetEnable = isNetEnable;
    }

    public static YxUserInfo getYxUserInfo() {
        // Reads shared preferences again on each call, so a value saved elsewhere is picked up at
        // once. A stored object whose inner user is null is treated the same as nothing stored,
        // and the method returns null.
        yxUserInfo = (YxUserInfo) SPUtils.getObjectFromShare("yx_user_info");
        if (yxUserInfo == null || yxUserInfo.getYxuser() == null) {
            return null;
        }
        return yxUserInfo;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        AppClient.account = account;
    }

    public static void exit() {
    }

    /**
     * 网络监听广播
     */
    private static void registerReceiver() {
        // Listens for connectivity changes on the application context, so it depends on init
        // having set appContext first.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetWorkReceiver netWorkReceiver = new NetWorkReceiver();
        appContext.registerReceiver(netWorkReceiver, intentFilter);
    }

    public static YxUserInfo.YxuserBean getYxuser() {
        // Null covers both cases that getYxUserInfo folds together: nothing stored, or stored info
        // without a user.
        if (getYxUserInfo() == null)
            return null;
        return getYxUserInfo().getYxuser();
    }
}
