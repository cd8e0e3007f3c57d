package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for hongyang's okhttputils: RequestCall, sends the GET asynchronously and calls back on the
 * main thread (non-2xx -> onError, id always 0). System property "api.base" replaces scheme, host and port.
 */
public class RequestCall {
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public RequestCall(String url, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.params = params;
        this.headers = headers;
    }

    /**
     * A null callback is not swapped for a do-nothing default as okhttputils does, so it fails
     * here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // A bad URL reaches onError on the main thread, while okhttputils lets Request.Builder
        // throw IllegalArgumentException on the calling thread.
        if (httpUrl == null) {
            main.post(() -> callback.onError(null, new IllegalArgumentException("bad url: " + url), 0));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        HttpUrl base = System.getProperty("api.base") == null ? null : HttpUrl.parse(System.getProperty("api.base"));
        if (base != null) {
            urlBuilder.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).get();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        OkHttpUtils.getClient().newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Unlike okhttputils, a call cancelled before the answer arrives is not reported
                // as an error here.
                try {
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("request failed, response's code is : " + response.code());
                        main.post(() -> callback.onError(call, e, 0));
                        return;
                    }
                    Object result = callback.parseNetworkResponse(response, 0);
                    main.post(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
