/*
 * Contract for turning a reply body into a given class; the parser is told the current request
 * beforehand.
 */
package com.kaozhibao.mylibrary.net.callback;

import com.kaozhibao.mylibrary.http.HttpRequest;

/**
 * 返回报文解析器。parse 在后台线程中调用，可以阻塞（例如重新登录后重发请求）。
 */
public interface ResultParser {

    <T> T parse(String json, Class<T> responseClazz);

    void setRequest(HttpRequest request);
}
