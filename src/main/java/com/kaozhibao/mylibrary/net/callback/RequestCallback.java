/*
 * Base for request callbacks. It carries the parser and forwards the request to it, leaving
 * parsing and delivery of results to subclasses, which the request code calls on its worker thread
 * and on the main thread respectively.
 */
package com.kaozhibao.mylibrary.net.callback;

import com.kaozhibao.mylibrary.http.HttpRequest;

import okhttp3.Call;

/**
 * 请求回调基类。
 * parseNetworkResponse 在网络线程中执行；onError / onResponse 在主线程中回调。
 */
public abstract class RequestCallback<T> {

    protected ResultParser parser;

    public RequestCallback(ResultParser parser) {
        this.parser = parser;
    }

    /**
     * 发送前由 HttpRequester 设置，转给解析器，解析器重发请求时要用到
     */
    public void setRequest(HttpRequest request) {
        // A null parser makes this call a no-op.
        if (parser != null) {
            parser.setRequest(request);
        }
    }

    /**
     * 把返回的报文解析成回调需要的对象（网络线程）
     */
    public abstract T parseNetworkResponse(String body, int id) throws Exception;

    /**
     * 网络错误、非 2xx 返回或解析异常（主线程）
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * 解析结果，可能为 null（主线程）
     */
    public abstract void onResponse(T response, int id);
}
