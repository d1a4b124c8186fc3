package com.fenbetor.ylzpayment.app.util;

import com.fenbetor.ylzpayment.sdk.util.Base64Codec;

/**
 * Base64 编解码,与 sdk 的 Base64Codec 相同
 */
public class Base64 {

	public static String encode(byte[] data) {
		return Base64Codec.encode(data);
	}

	public static byte[] decode(String data) {
		return Base64Codec.decode(data);
	}
}
