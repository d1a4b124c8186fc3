/*
 * Each call builds a new DefaultHttpClient, and no client or connection manager is shared between
 * calls.
 */
package com.fenbetor.ylzpayment.sdk.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HttpClient 的创建（超时由调用方设置）
 */
public class HttpClientFactory {

	public static HttpClient create() {
		return new DefaultHttpClient();
	}
}
