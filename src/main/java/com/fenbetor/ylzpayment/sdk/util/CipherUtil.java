/*
 * toSignContent builds the canonical string to be signed by copying entries into a TreeMap and
 * joining the non-empty ones. encrypt and decrypt decode a Base64 key with Base64Codec, build the
 * matching KeySpec and run the bytes through doFinal, which cuts them into blocks that each fit
 * one RSA operation. Every exception is printed and turned into a null result, so callers must
 * null-check what they get back.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * RSA 与签名串。
 * 请求信封为 {"param": AES(key, json), "key": RSA(Config.PUBLIC_KEY, key)}：
 * encrypt 用 Base64 的 X.509 公钥（RSA/ECB/PKCS1Padding）加密，结果 Base64；
 * decrypt 用 Base64 的 PKCS#8 私钥解密。失败时返回 null（不抛受检异常）。
 */
public class CipherUtil {
	private static final String ALGORITHM = "RSA";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * 待签名串：按 key 排序，去掉空值和 sign，拼成 k1=v1&k2=v2
	 */
	public static String toSignContent(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// A null map gives an empty string, not null.
		if (params == null) {
			return "";
		}
		// The TreeMap copy sorts keys in case-sensitive code-unit order, e.g. "B" before "a", and
		// leaves the caller's map unchanged. A null key throws NullPointerException here, before
		// the emptiness check below can skip it.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			String k = entry.getKey();
			String v = entry.getValue();
			// Example: {b=2, a=1, c="", sign=x} gives "a=1&b=2". Values are appended raw, without
			// URL encoding.
			if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v) || "sign".equals(k)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(k).append('=').append(v);
		}
		return sb.toString();
	}

	/**
	 * Copies the map as well, so the result always equals toSignContent for the same entries.
	 */
	public static String toSignString(TreeMap<String, String> params) {
		return toSignContent(params);
	}

	/** 用公钥加密 */
	public static String encrypt(String data, String publicKey, String charset) {
		try {
			byte[] keyBytes = Base64Codec.decode(publicKey);
			Key key = KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
			// A null data value or an unsupported charset throws here, and the catch turns that
			// into null.
			byte[] out = doFinal(Cipher.ENCRYPT_MODE, key, data.getBytes(charset));
			return Base64Codec.encode(out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 用私钥解密 */
	public static String decrypt(String data, String privateKey, String charset) {
		try {
			byte[] keyBytes = Base64Codec.decode(privateKey);
			Key key = KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
			// The input must be Base64, and its decoded length a multiple of the key size, or a
			// block fails and the method returns null.
			byte[] out = doFinal(Cipher.DECRYPT_MODE, key, Base64Codec.decode(data));
			return new String(out, charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Another name for encrypt with identical behavior; the next two methods are the same.
	 */
	public static String encryptKey(String data, String publicKey, String charset) {
		return encrypt(data, publicKey, charset);
	}

	public static String rsaEncrypt(String data, String publicKey, String charset) {
		return encrypt(data, publicKey, charset);
	}

	public static String encryptWithKey(String data, String publicKey, String charset) {
		return encrypt(data, publicKey, charset);
	}

	// 按密钥长度分块
	private static byte[] doFinal(int mode, Key key, byte[] input) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		// Rounds the modulus bit length up to whole bytes, e.g. 1024 bits gives 128.
		int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
		// PKCS#1 v1.5 padding uses 11 bytes, so with a 1024-bit key each plaintext chunk holds at
		// most 117 bytes, while each ciphertext block is a full 128 bytes.
		int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With a 2048-bit key, 300 input bytes go in as chunks of 245 and 55 and come out as 512
		// bytes. Empty input skips the loop and gives an empty array.
		for (int off = 0; off < input.length; off += block) {
			// doFinal resets the cipher to its initialized state, so the loop can reuse it without
			// calling init again.
			out.write(cipher.doFinal(input, off, Math.min(block, input.length - off)));
		}
		return out.toByteArray();
	}
}
