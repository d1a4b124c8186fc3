/*
 * Sends one POST asynchronously through the shared OkHttpClient: execute derives a client with any
 * positive timeouts, builds the request and enqueues it. Failures while building, network
 * failures, non-2xx replies, cancellation and parse exceptions all end in onError on the main
 * thread, while a parsed result goes to onResponse there. The body is read and parsed on the
 * OkHttp worker thread and is always closed afterwards.
 */
package com.kaozhibao.mylibrary.net.request;

import android.content.Context;

import com.kaozhibao.mylibrary.net.HttpClientManager;
import com.kaozhibao.mylibrary.net.callback.RequestCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一次 POST 请求：可设超时，execute 异步发送。
 * 报文在网络线程中由回调的解析器解析，onResponse / onError 回到主线程。
 */
public class RequestCall {

    private final String url;
    private final String content;
    private final MediaType mediaType;
    private final Map<String, String> headers;

    /**
     * Timeouts are in milliseconds; zero or a negative value keeps the shared client's setting.
     */
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    public RequestCall(String url, String content, MediaType mediaType, Map<String, String> headers) {
        this.url = url;
        this.content = content;
        this.mediaType = mediaType;
        this.headers = headers;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /**
     * @param callback   回调
     * @param context    上下文
     * @param body       请求报文（已在 builder 中设置，这里用于日志和核对）
     * @param needDecode 健康服务、账单接口为 true；服务端返回明文 JSON 时原样交给解析器
     */
    public void execute(final RequestCallback callback, Context context, String body, final boolean needDecode) {
        // Every call reports id 0 to the callback.
        final int id = 0;
        final HttpClientManager manager = HttpClientManager.getInstance();
        Call call;
        try {
            OkHttpClient client = manager.getOkHttpClient();
            // newBuilder keeps the shared client's connection pool and dispatcher and overrides
            // only the timeouts that were set, e.g. readTimeOut 15000 alone changes just the read
            // timeout.
            if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
                OkHttpClient.Builder builder = client.newBuilder();
                if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                client = builder.build();
            }
            // The stored content wins. The body argument is used only when content is null, and
            // when both are null the request is sent with an empty body.
            Request.Builder rb = new Request.Builder().url(url)
                    .post(RequestBody.create(mediaType, content == null ? (body == null ? "" : body) : content));
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    rb.addHeader(e.getKey(), e.getValue());
                }
            }
            call = client.newCall(rb.build());
        } catch (final Exception e) {
            // 地址不合法等：直接回调错误
            manager.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(null, e, id);
                }
            });
            // Returning here means enqueue is never reached, so on this path the callback gets a
            // single onError.
            return;
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendError(manager, callback, call, e, id);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(final Call call, Response response) {
                try {
                    // A response that arrives after cancellation is reported as an error instead
                    // of being parsed.
                    if (call.isCanceled()) {
                        sendError(manager, callback, call, new IOException("Canceled!"), id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(manager, callback, call,
                                new IOException("request failed , reponse's code is : " + response.code()), id);
                        return;
                    }
                    // A missing body is parsed as an empty string.
                    String text = response.body() == null ? "" : response.body().string();
                    // Parsing runs here on the worker thread, so a parser may block without
                    // holding up the UI thread; with no callback the result is null and nothing is
                    // delivered.
                    final Object result = callback == null ? null : callback.parseNetworkResponse(text, id);
                    manager.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from reading or parsing become onError, and onResponse is never
                    // posted after a failed parse.
                    sendError(manager, callback, call, e, id);
                } finally {
                    // Closing the body in finally releases it on every path, including the early
                    // error returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Shared by every failure path after enqueue; a null callback makes it a no-op.
     */
    private static void sendError(HttpClientManager manager, final RequestCallback callback,
                                  final Call call, final Exception e, final int id) {
        manager.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(call, e, id);
            }
        });
    }
}
