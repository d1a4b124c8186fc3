/*
 * Process-wide singleton that holds one OkHttpClient and one main-looper Handler, shared by every
 * request. with stores a context for later getContext calls and returns the same instance for
 * chaining. postString hands out a fresh builder on each call, and runOnMain is how request
 * results reach the UI thread.
 */
package com.kaozhibao.mylibrary.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kaozhibao.mylibrary.net.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口（单例）：持有共用的 OkHttpClient 和主线程 Handler。
 * 用法：HttpClientManager.getInstance().with(context).postString()...build().execute(...)
 */
public class HttpClientManager {

    private static volatile HttpClientManager instance;

    private final OkHttpClient okHttpClient;
    private final Handler mainHandler;
    private Context context;

    private HttpClientManager() {
        okHttpClient = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpClientManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public HttpClientManager with(Context context) {
        if (context != null) {
            // Prefers the application context so that the singleton does not hold an Activity. A
            // null context leaves the previously stored one in place.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 切到主线程执行
     */
    public void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before runOnMain returns; on any
        // other thread it is queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
