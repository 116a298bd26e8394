/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
