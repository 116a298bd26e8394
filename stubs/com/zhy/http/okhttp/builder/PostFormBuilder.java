// Stand-in for PostFormBuilder of zhy's okhttputils (com.zhy.http.okhttp): params(Map) posted as
// a form, or as multipart/form-data together with files(key, Map<fileName, File>).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Map<String, File>> files = new LinkedHashMap<>();

    /**
     * The library replaces the params map on each call; here calls merge and a null map is
     * ignored.
     */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * Here a repeated key replaces its earlier files; the library appends every file.
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        if (files != null) {
            this.files.put(key, files);
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = fb.build();
        } else {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                mb.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (Map.Entry<String, Map<String, File>> k : files.entrySet()) {
                for (Map.Entry<String, File> f : k.getValue().entrySet()) {
                    String type = URLConnection.guessContentTypeFromName(f.getKey());
                    MediaType mt = MediaType.parse(type != null ? type : "application/octet-stream");
                    mb.addFormDataPart(k.getKey(), f.getKey(), RequestBody.create(mt, f.getValue()));
                }
            }
            body = mb.build();
        }
        return new RequestCall(new Request.Builder().url(url).headers(headers()).post(body).build(), id);
    }
}
