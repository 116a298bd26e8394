package com.evbelia.duowu.uikit;

import com.netease.nimlib.sdk.NIMClient;

/**
 * The IM account the app is signed in with.
 */
public class DemoCache {

    /**
     * The account the IM SDK is logged in with, null when none is.
     */
    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }
}
