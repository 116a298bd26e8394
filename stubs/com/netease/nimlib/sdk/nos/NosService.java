/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

public interface NosService {
    /** Keeps a copy in the server's upload folder and answers its file: URL. */
    AbortableFuture<String> upload(File file, String mimeType);
}
