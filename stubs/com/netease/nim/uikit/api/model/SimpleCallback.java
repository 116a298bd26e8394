// Stand-in for the NetEase IM UI kit's SimpleCallback: one answer with success, result and code.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
