/*
 * Prepends the token to the password when one is given and RSA-encrypts the result through
 * CipherUtil, returning null on any failure.
 */
package com.fenbetor.ylzpayment.sdk.util;

/**
 * 密码加密：用服务端公钥 Config.PUBLIC_KEY 做 RSA（见 CipherUtil）。
 * 支付密码与服务端下发的交易令牌 tn 绑定：RSA(tn + 密码)；登录密码：RSA(密码)。
 */
public class PasswordEncryptor {

	public String encrypt(String tn, String password) {
		// A null tn becomes "", so encrypt(null, p) equals the static encrypt(p). A null password
		// is appended as the text "null".
		return CipherUtil.encrypt((tn == null ? "" : tn) + password, Config.PUBLIC_KEY, "UTF-8");
	}

	public String encryptPassword(String tn, String password) {
		return encrypt(tn, password);
	}

	public static String encrypt(String password) {
		return CipherUtil.encrypt(password, Config.PUBLIC_KEY, "UTF-8");
	}
}
