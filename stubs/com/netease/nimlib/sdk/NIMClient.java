/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.ImServer;

/** The client's entry: every service is the in-process ImServer seen as the logged-in account. */
public class NIMClient {
    public static void init(Context context) {
        ImServer.get().init(context);
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(ImServer.get());
    }

    /**
     * Status-bar notifications: none are shown here. The one in-process client is never in the background
     * while messages reach it, so the switch and the ring/vibrate config have nothing to act on.
     */
    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    public static String getCurrentAccount() {
        return ImServer.get().getCurrentAccount();
    }
}
