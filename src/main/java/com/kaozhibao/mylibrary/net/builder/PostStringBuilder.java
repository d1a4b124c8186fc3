/*
 * Collects the URL, body, media type and headers for a string POST. build passes them to a
 * RequestCall, using an empty body and the plain-text UTF-8 type when those were not set.
 */
package com.kaozhibao.mylibrary.net.builder;

import com.kaozhibao.mylibrary.net.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * POST 字符串报文的构建器
 */
public class PostStringBuilder {

    private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("text/plain;charset=utf-8");

    private String url;
    private String content;
    private MediaType mediaType;
    /**
     * Insertion order is kept, so headers reach the request in the order they were given; adding
     * the same key twice keeps only the last value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder addHeader(String key, String value) {
        // okhttp 不接受 null 值的请求头，按空串处理
        headers.put(key, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        // The headers map itself is handed over, not a copy, so headers added after build also
        // reach the built call.
        return new RequestCall(url, content == null ? "" : content,
                mediaType == null ? DEFAULT_MEDIA_TYPE : mediaType, headers);
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        // Returns null when no type was set, even though build would use the default type.
        return mediaType == null ? null : mediaType.toString();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
