/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
