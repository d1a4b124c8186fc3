/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning text into Base64
 * ciphertext and back. Both directions get the key from getKey and use the same fixed IV, so only
 * the same password reverses encrypt.
 */
package com.fenbetor.ylzpayment.app.util.aes;

import com.fenbetor.ylzpayment.sdk.util.Base64Codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	private static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * 加密
	 * 
	 * @param pwd
	 * @param content
	 * @return
	 */
	public static String encrypt(String pwd, String content) {
		String encodeContent = null;
		try {
			SecretKeySpec key = getKey(pwd);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(
					"0102030405060708".getBytes(DEFAULT_ENCODING)));
			byte[] contentBytes = content.getBytes(DEFAULT_ENCODING);

			byte[] enCry = cipher.doFinal(contentBytes);
			encodeContent = Base64Codec.encode(enCry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a null pwd or content, is only printed, so callers get null
		// instead of an exception.
		return encodeContent;
	}

	/**
	 * 解密
	 * 
	 * @param pwd
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String pwd, String content) throws Exception {
		String decryptContent = null;
		try {
			SecretKeySpec key = getKey(pwd);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(
					"0102030405060708".getBytes(DEFAULT_ENCODING)));
			byte[] byteContent = cipher.doFinal(Base64Codec.decode(content));
			decryptContent = new String(byteContent, DEFAULT_ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike encrypt, failures such as bad Base64, a wrong key or bad padding are rethrown
			// after printing.
			throw e;
		}
		return decryptContent;
	}

	private static SecretKeySpec getKey(String skey) throws Exception {
		byte[] enCodeFormat = skey.getBytes(DEFAULT_ENCODING);
		// The key is always 16 bytes: a longer password is cut after 16 UTF-8 bytes and a shorter
		// one stays zero-filled, e.g. "abc" gives 3 bytes then 13 zeros.
		byte[] key = new byte[16];
		for (int i = 0; i < enCodeFormat.length && i < key.length; i++) {
			key[i] = enCodeFormat[i];
		}

		return new SecretKeySpec(key, "AES");
	}
}
