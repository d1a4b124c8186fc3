/*
 * Plain holder of a request URL and a string parameter map, with getters and setters. It does no
 * validation, so either field may be null.
 */
package com.kaozhibao.mylibrary.http;

import java.util.Map;

/**
 * http 请求体：地址与参数（参数由 Gson 序列化成 JSON 报文）
 */
public class HttpRequest {

    private String url;
    private Map<String, String> params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
