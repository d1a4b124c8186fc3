/*
 * Performs a blocking GET with the shared OkHttpClient and registers its context with
 * HttpClientManager on each call. A thrown error, a non-2xx status or a missing body all come back
 * as null rather than as an exception.
 */
package com.kaozhibao.mylibrary.network.request;

import android.content.Context;

import com.kaozhibao.mylibrary.net.HttpClientManager;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步请求（阻塞，调用方自行放到合适的线程）
 */
public class SyncRequester {

    private final Context context;

    public SyncRequester(Context context) {
        this.context = context;
    }

    /**
     * GET 请求，返回报文；失败时返回 null
     */
    public String get(String url) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).get().build();
            // execute blocks the calling thread, so calling this on the main thread makes Android
            // reject the network access, which the catch block then turns into null.
            response = HttpClientManager.getInstance().with(context).getOkHttpClient().newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the body on every path, including the early null return.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }
}
