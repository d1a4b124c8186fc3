/*
 * Provides card-number, phone and amount helpers plus builders for signed service requests. Each
 * build*Params method copies chosen fields, the service name and values from PayConfig into a
 * TreeMap, whose sorted keys give a fixed order for signing, then calls signParams. signParams
 * adds the hash as "sign", sets "ol", drops "signTn", and stores the payload under "param" and the
 * encrypted key under "key". The key string goes to AesCipher.encrypt for the payload when
 * Config.ENCRYPT_ENABLED is true. It is always sent through CipherUtil.rsaEncrypt with
 * Config.PUBLIC_KEY.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.util.crypto.AesCipher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayUtil {

	/**
	 * null and strings of four or fewer characters are returned as they are; "6222021234567890"
	 * gives "7890".
	 */
	public static String lastFourDigits(String cardno) {
		String result = cardno;
		if ((cardno != null) && (cardno.length() > 4)) {
			result = cardno.substring(cardno.length() - 4, cardno.length());
		}
		return result;
	}

	/** 判断为6为或以上 */
	public static boolean isAtLeastSixChars(String val) {
		boolean result = false;
		try {
			if (val != null && val.length() >= 6) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/** 判断是否是字母和数字 */
	public static boolean isAlphanumeric(String str) {
		boolean result = false;
		try {
			Pattern p = Pattern.compile("[a-zA-Z0-9_]+");
			Matcher m = p.matcher(str);
			result = m.matches();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Wraps the three values under the keys errorcode, message and entity for toJson.
	 */
	public static Map<String, Object> buildResponse(Map<Object, Object> entity,
			String errorcode, String message) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("errorcode", errorcode);
		result.put("message", message);
		result.put("entity", entity);
		return result;
	}

	public static String toJson(Map<String, Object> resultMap) {
		return new Gson().toJson(resultMap);
	}

	public static String errorResponseJson(String errorcode, String message) {
		return toJson(buildResponse(null, errorcode, message));
	}

	public static Map<String, String> typeMessageMap(String type,
			String message) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("type", type);
		result.put("msg", message);
		return result;
	}

	/**
	 * Order matters: the sign is computed while signTn is still in the map, so it covers signTn,
	 * which is then removed and not sent. "ol" is set after signing, so in builders that did not
	 * add it earlier it lies outside the signature.
	 */
	public static void signParams(TreeMap<String, String> treeMap,
			Map<String, Object> result, String key) {
		treeMap.put("sign", Hasher.hash(CipherUtil.toSignString(treeMap)));
		treeMap.put("ol", PayConfig.orderNo);
		treeMap.remove("signTn");// 签名后从treeMap中删除

		if (Config.ENCRYPT_ENABLED) {
			result.put("param", AesCipher.encrypt(key, new Gson().toJson(treeMap)));
		}

		else {
			result.put("param", treeMap);
		}
		result.put("key", CipherUtil.rsaEncrypt(key, Config.PUBLIC_KEY, "UTF-8"));
	}

	/**
	 * Each service branch removes some consumed entries from the caller's params map; the result
	 * also receives the signed fields at top level via putAll, unlike the other builders.
	 */
	public static Map<String, Object> buildPayParams(Map<String, String> params,
			String service, String key) {
		Map<String, Object> result = new HashMap<String, Object>();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("mId", params.get("mId"));
		treeMap.put("service", service);
		treeMap.put("ol", PayConfig.orderNo);
		treeMap.put("outTradeNo", params.get("outTradeNo"));
		treeMap.put("flagTime", params.get("flagTime"));
		treeMap.put("signTn", PayConfig.signTn);

		// A service name matching no branch is signed with only the six common fields.
		if ("pay".equals(service)) {
			treeMap.put("accountPwd", params.get("accountPwd"));
			params.remove("accountPwd");
		}

		else if ("quickPayTradeSMS".equals(service)) {
			treeMap.put("totalAmt", params.get("totalFee"));
			treeMap.put("tranAmt", params.get("totalFee"));
			treeMap.put("tradeOrderFormNo", params.get("orderFormNo"));
			treeMap.put("openId", params.get("openId"));
			treeMap.put("accountPwd", params.get("accountPwd"));

			// A non-empty bankCardId selects a card already bound; otherwise the full bank holder,
			// card, phone and type details are sent.
			if (params.get("bankCardId") != null
					&& !"".equals(params.get("bankCardId"))) {
				treeMap.put("bankCardId", params.get("bankCardId"));
				params.remove("bankCardId");
			}

			else {
				treeMap.put("bankHolderIdNo",
						params.get(Config.KEY_BANK_HOLDER_ID_NO));
				treeMap.put("bankHolderName",
						params.get(Config.KEY_BANK_HOLDER_NAME));
				treeMap.put("bankCardNo", params.get(Config.KEY_BANK_CARD_NO));
				treeMap.put("bankPhoneNo", params.get(Config.KEY_BANK_PHONE_NO));
				treeMap.put("bankType", params.get("bankType"));
			}
			params.remove("accountPwd");
		}

		else if ("quickPayTradeRecharge".equals(service)) {
			treeMap.put("orderFormNo", params.get("bankOrderFormNo"));
			treeMap.put("validCode", params.get("validCode"));
			treeMap.put("openId", params.get("openId"));
			treeMap.put("accountPwd", params.get("accountPwd"));
			params.remove("bankOrderFormNo");
			params.remove("validCode");
		}

		else if ("queryPayPassword".equals(service)) {
			treeMap.put("openId", params.get("openId"));
			treeMap.put("accountPwd", params.get("accountPwd"));
			params.remove("accountPwd");
		}
		signParams(treeMap, result, key);
		result.putAll(treeMap);
		return result;
	}

	/**
	 * Takes mId from PayConfig.merchantId, not from params, and sets no "ol" before signing.
	 */
	public static Map<String, Object> buildBindCardParams(
			Map<String, String> params, String service, String key) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("mId", PayConfig.merchantId);
		treeMap.put("service", service);
		treeMap.put("idType", params.get("idType"));
		treeMap.put("cardType", params.get("cardType"));
		treeMap.put("cardNo", params.get("cardNo"));
		treeMap.put("userName", params.get("userName"));
		treeMap.put("idNo", params.get("idNo"));
		treeMap.put("mobilePhone", params.get("mobilePhone"));// 手机号码
		treeMap.put("signTn", PayConfig.signTn);
		treeMap.put("verCode", params.get("verCode"));
		treeMap.put("userPwd", params.get("userPwd"));
		signParams(treeMap, result, key);
		return result;
	}

	/** 修改密码参数 */
	public static Map<String, Object> buildChangePwdParams(
			Map<String, String> params, String service, String key) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("mId", params.get("mId"));
		treeMap.put("service", service);
		treeMap.put("ol", PayConfig.orderNo);
		treeMap.put("openId", params.get("openId"));

		treeMap.put("idType", params.get("idType"));
		treeMap.put("cardType", params.get("cardType"));
		treeMap.put("cardNo", params.get("cardNo"));
		treeMap.put("userName", params.get("userName"));
		treeMap.put("idNo", params.get("idNo"));

		treeMap.put("bankHolderIdNo", params.get(Config.KEY_BANK_HOLDER_ID_NO));
		treeMap.put("bankHolderName", params.get(Config.KEY_BANK_HOLDER_NAME));
		treeMap.put("bankCardNo", params.get(Config.KEY_BANK_CARD_NO));
		treeMap.put("bankPhoneNo", params.get(Config.KEY_BANK_PHONE_NO));
		treeMap.put("bankType", params.get(Config.KEY_BANK_TYPE));

		treeMap.put("orderFormNo", params.get("orderFormNo"));
		treeMap.put("nPwd", params.get("nPwd"));
		treeMap.put("validCode", params.get("validCode"));
		treeMap.put("signTn", PayConfig.signTn);
		signParams(treeMap, result, key);
		return result;
	}

	public static Map<String, Object> buildQueryParams(
			Map<String, String> params, String service, String key) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("mId", params.get("mId"));
		treeMap.put("bankCardNo", params.get("bankCardNo"));
		treeMap.put("service", service);
		signParams(treeMap, result, key);
		return result;
	}

	/** 生成随机订单号 */
	public static String generateOrderNo(String mId) {
		String orderNo = "";
		if (TextUtils.isEmpty(mId)) {
			return orderNo;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		orderNo = mId + sdf.format(new Date()) + RandomUtil.randomDigits(2);
		return orderNo;
	}

	/** 格式化金额，保留两位小数 */
	public static String formatAmount(String amount) {
		String result = amount;
		if (amount != null && !"null".equals(amount) && !"".equals(amount)) {
			String temp[] = amount.split("[.]");
			if (temp != null && temp.length > 1) {
				temp[1] = (temp[1] + "00").substring(0, 2);
				result = temp[0] + "." + temp[1];
			} else {
				result += ".00";
			}
		}
		return result;
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobileNumber(String str) {
		boolean result = false;
		try {
			// Accepts exactly 11 digits: a 1, then a digit from 3 through 8, then nine more; null
			// is caught and gives false.
			Pattern p = Pattern.compile("1[3-8]\\d{9}");
			Matcher m = p.matcher(str);
			result = m.matches();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * 验证银行卡号码，采用LUHN算法
	 * 
	 * @param cardNo
	 *            银行卡卡号
	 * @return boolean true-验证正确
	 */
	public static boolean isValidLuhn(String cardNo) {
		// Recomputes the check digit from all but the last character and compares it with the
		// last; cardNo must be non-empty, since the substring call would throw.
		String lastCode = cardNo.substring(0, cardNo.length() - 1);
		char a = luhnCheckDigit(lastCode);
		if (a == 'N') { // 如果不为N,返回的是验证的最后一位数
			return false;
		}
		return cardNo.charAt(cardNo.length() - 1) == a;
	}

	/**
	 * 先对num去空值trim().再判断字符串是否为数字，再获取最后的一位验证数
	 * 
	 * @return 返回校验位，数字校验不通过返回N
	 */
	public static char luhnCheckDigit(String num) {
		if (num == null || num.trim().length() == 0 || !num.matches("\\d+")) {
			return 'N';
		}
		int total = 0;
		char[] parse = num.trim().toCharArray();
		int i, j;
		// j counts from the rightmost digit, so the digit next to the future check digit is
		// doubled; (c * 2) / 10 + (c * 2) % 10 adds the digits of the doubled value, so 8 becomes
		// 1 + 6 = 7.
		for (i = parse.length - 1, j = 0; i >= 0; i--, j++) {
			int c = parse[i] - 48;
			if (j % 2 == 0) {
				c = ((c * 2) / 10 + (c * 2) % 10);
			}
			total += c;
		}
		// Example: "7992739871" sums to 67, so the check digit is 10 - 7 = 3; a sum ending in 0
		// gives '0'.
		if (total % 10 == 0) {
			return '0';
		}
		return (char) ((10 - total % 10) + '0');
	}
	
	/** 中间用*替换 */
	public static String maskHead(String content, int digit) {

		if (content != null) {
			if (content.length() > digit)
				content = content.substring(0, 3) + "*******" + content.substring(content.length() - 3, content.length());
			else
				content = content.charAt(0) + "**********" + content.charAt(content.length() - 1);
		}
		return content;
	}

	/** 中间用*替换，首尾各保留digit位 */
	public static String maskMiddle(String content, int digit) {
		String result = content;
		if (!TextUtils.isEmpty(content) && content.length() > 2 * digit) {
			String start = content.substring(0, digit);
			String end = content.substring(content.length() - digit, content
					.length());
			String newStr = "";
			for (int i = 0; i < content.length() - 2 * digit; i++) {
				newStr = newStr + "*";
			}
			result = start + newStr + end;
		}
		return result;
	}

	/** 敏感信息中间用*替换显示 */
	public static String maskSensitive(String content) {
		return maskHead(content, 5);
	}
	
	/** 判断是否是6位数字 */
	public static boolean isSixDigits(String val) {
		boolean result = false;
		try {
			if (val != null && val.length() == 6) {
				Pattern p = Pattern.compile("[0-9]{6}");
				Matcher m = p.matcher(val);
				result = m.matches();
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
