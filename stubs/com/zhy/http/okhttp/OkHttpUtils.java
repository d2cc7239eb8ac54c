// Stand-in for the okhttputils library's OkHttpUtils.initClient: keeps the app's shared OkHttpClient
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils sInstance;
    private final OkHttpClient mClient;

    private OkHttpUtils(OkHttpClient client) {
        mClient = client;
    }

    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        return sInstance = new OkHttpUtils(client);
    }
}
