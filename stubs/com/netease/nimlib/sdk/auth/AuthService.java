/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Refused with ResponseCode.RES_EUIDPASS unless the token is the one the account was registered with. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
