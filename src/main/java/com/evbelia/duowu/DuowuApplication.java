package com.evbelia.duowu;

import android.app.Application;

import com.cyrenix.project_base.AppClient;
import com.evbelia.duowu.uikit.session.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;

/**
 * The app's start: the base module (crash handler, logs, folders, HTTP client, database), then
 * the IM SDK and UI kit.
 */
public class DuowuApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppClient.init(this);
        NIMClient.init(this);
        NimUIKit.init(this);
        SessionHelper.init();
    }
}
