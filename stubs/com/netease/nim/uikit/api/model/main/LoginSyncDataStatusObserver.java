// Stand-in for the NetEase IM UI kit's LoginSyncDataStatusObserver. The in-process IM server has
// nothing to sync, so data are complete as soon as an account is logged in.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** True if the data are complete now; else the observer is told once they are. */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (NIMClient.getCurrentAccount() != null) {
            return true;
        }
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code == StatusCode.LOGINED) {
                    NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, false);
                    observer.onEvent(null);
                }
            }
        }, true);
        return false;
    }
}
