package com.fenbetor.ylzpayment.app.util;

import com.fenbetor.ylzpayment.app.util.aes.AES;

/**
 * 密码处理工具
 * 登录密码不以明文发送:
 *   前缀形式 P = MD5(前缀 + 密码)(注册、设置、修改登录密码时发送,服务端保存 P);
 *   后缀形式 = MD5(P + 后缀),后缀为手机号(登录)或 rs(修改手机号),服务端可由保存的 P 算出比对。
 * 支付密码用一次性的 tn 和用户编号作密钥 AES 加密,服务端用同一 tn 解密。
 */
public class PasswordTool {

	/** 登录密码的前缀 */
	private static final String PWD_PREFIX = "ylzpayment";

	/**
	 * 支付密码加密:密钥为 MD5(tn + userId) 的前16位,内容为密码
	 */
	public String encryptPassword(String tn, String userId, String pwd) {
		String key = MD5Utils.getMD5String(StringUtils.returnNotNull(tn) + StringUtils.returnNotNull(userId)).substring(0, 16);
		return AES.encrypt(key, StringUtils.returnNotNull(pwd));
	}

	/**
	 * 前缀形式:MD5(前缀 + 密码)
	 */
	public static String getPwdWithPrefix(String pwd) {
		return MD5Utils.getMD5String(PWD_PREFIX + StringUtils.returnNotNull(pwd));
	}

	/**
	 * 已是前缀形式的密码加后缀:MD5(P + 后缀)
	 */
	public static String getPwdWithSuffix(String pwd, String suffix) {
		return MD5Utils.getMD5String(StringUtils.returnNotNull(pwd) + StringUtils.returnNotNull(suffix));
	}

	/**
	 * 明文密码先加前缀再加后缀(手机号)
	 */
	public static String getPwdWithPrefixAndSuffix(String pwd, String phone) {
		return getPwdWithSuffix(getPwdWithPrefix(pwd), phone);
	}

	/**
	 * 由登录名得到的 rs(即登录名本身,服务端可算出)
	 */
	public static String getPwdRs(String loginName) {
		return StringUtils.returnNotNull(loginName);
	}

	/**
	 * 明文密码先加前缀再以 rs 加后缀
	 */
	public static String getPwdWithPrefixAndSuffixAndRs(String pwd, String rs) {
		return getPwdWithSuffix(getPwdWithPrefix(pwd), rs);
	}
}
