// Stand-in for RequestCall of zhy's okhttputils (com.zhy.http.okhttp): execute(callback) sends the
// request on the client's threads; parseNetworkResponse runs there, onResponse/onError/inProgress
// reach the callback on the main thread. An HTTP status outside 2xx is an error.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * Unlike the library, the callback gets no onBefore before sending and no onAfter after
     * onResponse or onError.
     */
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(utils, callback, call, e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(final Call call, Response response) {
                try {
                    // The library asks the callback's validateReponse here; the stub always judges
                    // by isSuccessful, a 2xx status.
                    if (!response.isSuccessful()) {
                        error(utils, callback, call, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    error(utils, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void error(OkHttpUtils utils, final Callback callback, final Call call, final Exception e) {
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
