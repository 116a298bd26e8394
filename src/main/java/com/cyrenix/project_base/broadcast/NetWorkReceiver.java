/*
 * Re-reads connectivity through CrashHandler.checkNet on each broadcast and stores the answer in
 * AppClient's flag, so the flag follows the latest broadcast.
 */
package com.cyrenix.project_base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.utils.CrashHandler;

/**
 * Keeps AppClient's network flag current on connectivity changes.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppClient.setNetEnable(CrashHandler.checkNet(context));
    }
}
