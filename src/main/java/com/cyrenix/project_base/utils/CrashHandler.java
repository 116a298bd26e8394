/*
 * Process-wide crash logger: init installs the singleton as the default uncaught exception
 * handler. On a crash it builds a string of the app version and every field of Build, writes that
 * string plus the exception detail through YLog under the name crash-<timestamp>.crashlog, waits
 * 500 ms and passes the crash to the previously installed handler. sendPreviousReportsToServer,
 * when a network is connected, finds .crashlog files in the external files directory, writes each
 * one's contents to the debug log and deletes it. init must run before either path, since both
 * read mContext.
 */
package com.cyrenix.project_base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public static final boolean DEBUG = true;
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    private static final String CRASH_REPORTER_EXTENSION = ".crashlog";
    /**
     * Holds the handler that was installed before init; after logging, every crash is passed to
     * it, and it stays null if no handler was set.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CrashHandler instance;
    private Context mContext;

    private CrashHandler() {
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the handler does not hold on
        // to an activity passed in.
        mContext = context.getApplicationContext();
        YLog.init(context);
        // Replaces the default handler for every thread in the process, keeping the previous one
        // (not this one again on a second init) to hand each crash on to.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns true on every path. Control therefore always reaches the 500 ms
        // sleep, and then the previous handler, which ends the process.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e1) {
                YLog.e(e1);
            }
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, e);
            }
        }
    }

    /**
     * A null throwable skips collection and saving; otherwise the device info is saved ahead of
     * the stack detail, and the returned file name is discarded.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        final StringBuilder sb = new StringBuilder(collectCrashDeviceInfo(mContext));
        Log.e("CrashHandle", sb.toString());

        saveCrashInfoToFile(ex, sb.toString());
        return true;
    }

    /**
     * Each line joins a key and its value with no separator, for example versionName followed
     * directly by the version string.
     */
    public String collectCrashDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();

        sb.append("\n");
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                sb.append(VERSION_NAME);
                sb.append(pi.versionName == null ? "not set" : pi.versionName);
                sb.append("\n");
                sb.append(VERSION_CODE);
                sb.append(pi.versionCode);
                sb.append("\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            YLog.e(e);
        }

        // Reads Build's fields by reflection; get(null) reads static fields. A field that throws
        // is logged and skipped, so one bad field does not stop the rest.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                sb.append(field.getName()).append(field.get(null)).append("\n");
                YLog.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                YLog.e(e);
            }
        }

        return sb.toString();
    }

    private String saveCrashInfoToFile(Throwable ex, String msg) {
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss", Locale.getDefault());
            String date = simpleDate.format(DateUtil.currentTime());
            String crashFile = "crash-" + date + CRASH_REPORTER_EXTENSION;
            String errMsg = YLog.exceptionDetail(ex);
            Log.e("CrashHandler", errMsg);
            // msg, the device info, is written ahead of the exception detail, so the file opens
            // with the version and Build data.
            YLog.writeLogToSDCard(crashFile, "", msg + errMsg, "Crash");
            return crashFile;
        } catch (Exception e) {
            YLog.e(e);
            return null;
        }
    }

    private void sendCrashReportsToServer(Context ctx) {

        // Returns without doing anything when there is no connection; the files stay on disk for a
        // later call.
        if (!checkNet(mContext)) {
            return;
        }

        File[] crFiles = getCrashReportFiles();
        if (crFiles != null && crFiles.length > 0) {
            for (File file : crFiles) {
                postReport(file);
                // Each file is deleted straight after postReport, whether or not it could be
                // opened or read.
                file.delete();   // clear
            }
        }
    }

    private File[] getCrashReportFiles() {
        // Accepts only names ending in .crashlog; listFiles returns null when the directory cannot
        // be listed, which the caller checks.
        File filesDir = mContext.getExternalFilesDir(null);
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(CRASH_REPORTER_EXTENSION);
            }
        };

        return filesDir.listFiles(filter);
    }

    /**
     * Needs an active network that reports isConnected and is in state CONNECTED; no connectivity
     * service, no active network or any exception gives false.
     */
    public static boolean checkNet(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * A file that cannot be opened is logged and skipped. On a read error the lines read so far
     * are still logged, each followed by a newline.
     */
    private void postReport(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            YLog.e(e);
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            YLog.e(e);
        } finally {
            // The stream and the reader are closed in separate try blocks, so a failure closing
            // one does not stop the other from closing.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        YLog.d("MobclickAgent postReport send " + sb.toString());
    }


    /**
     * Public entry to the report path; it relies on init having set mContext.
     */
    public void sendPreviousReportsToServer() {
        sendCrashReportsToServer(mContext);
    }

}
