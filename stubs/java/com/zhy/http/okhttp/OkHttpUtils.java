package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * Replacement for hongyang's okhttputils: OkHttpUtils, GET requests through one shared okhttp3 client.
 */
public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();

    /** The app hands in its own client once it has the user's consent. */
    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
