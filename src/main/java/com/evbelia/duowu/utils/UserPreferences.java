/*
 * Keeps the new-message notification settings in the private "user_preferences" file: three on/off
 * switches, plus the ring and vibrate flags of the IM SDK's status-bar config. Each value defaults
 * to true until it is set.
 */
package com.evbelia.duowu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrenix.project_base.AppClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * New-message notification settings: the three switches and the status-bar config given to the IM SDK.
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION = "notification_toggle";
    private static final String KEY_RING = "ring_toggle";
    private static final String KEY_VIBRATE = "vibrate_toggle";
    /**
     * The status-bar config's ring and vibrate are stored under their own keys, apart from the
     * ring and vibrate switches above.
     */
    private static final String KEY_CONFIG_RING = "status_config_ring";
    private static final String KEY_CONFIG_VIBRATE = "status_config_vibrate";

    public static boolean getNotificationToggle() {
        return sp().getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotificationToggle(boolean on) {
        sp().edit().putBoolean(KEY_NOTIFICATION, on).apply();
    }

    public static boolean getRingToggle() {
        return sp().getBoolean(KEY_RING, true);
    }

    public static void setRingToggle(boolean on) {
        sp().edit().putBoolean(KEY_RING, on).apply();
    }

    public static boolean getVibrateToggle() {
        return sp().getBoolean(KEY_VIBRATE, true);
    }

    public static void setVibrateToggle(boolean on) {
        sp().edit().putBoolean(KEY_VIBRATE, on).apply();
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        // Only ring and vibrate are restored; the config's other fields keep their defaults.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = sp().getBoolean(KEY_CONFIG_RING, true);
        config.vibrate = sp().getBoolean(KEY_CONFIG_VIBRATE, true);
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new values.
        sp().edit().putBoolean(KEY_CONFIG_RING, config.ring).putBoolean(KEY_CONFIG_VIBRATE, config.vibrate).apply();
    }

    private static SharedPreferences sp() {
        // Opened on each call from the application context, so it works without any activity.
        return AppClient.getAppContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }
}
