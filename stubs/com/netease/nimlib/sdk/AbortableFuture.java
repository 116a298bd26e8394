/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
