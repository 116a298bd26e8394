// Stand-in for LoggerInterceptor of zhy's okhttputils (com.zhy.http.okhttp): logs each request
// and its answer under tag (text answers' bodies too when showResponse).
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url() + " " + request.headers().toMultimap());
        Response response = chain.proceed(request);
        String line = response.code() + " " + request.url();
        MediaType type = response.body() != null ? response.body().contentType() : null;
        if (showResponse && type != null && ("text".equals(type.type()) || type.subtype().contains("json"))) {
            // This stub logs at most 64 KiB of the body through peekBody; the library reads the
            // whole body and rebuilds the response.
            line += " " + response.peekBody(64 * 1024).string();
        }
        Log.d(tag, line);
        return response;
    }
}
