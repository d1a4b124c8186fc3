/*
 * Stateless helpers that format amounts and card numbers and validate input with regular
 * expressions or check-digit arithmetic. They also map card type codes to names through
 * SysCode.cardTypeMap and read the app's package version. Most methods return an empty string,
 * "0.00" or false instead of throwing on null or bad input.
 */
package com.fenbetor.ylzpayment.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.code.SysCode;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import java.math.BigDecimal;
import java.text.ParseException;

/**
 * 常用的格式化、校验工具
 */
public class CommonUtil {

	/**
	 * 卡号可能带有以"."分隔的后缀,只取"."之前的部分;空值返回空字符串
	 */
	public static String splitBySpot(String cardNo) {
		if (TextUtils.isEmpty(cardNo)) {
			return "";
		}
		int index = cardNo.indexOf('.');
		// For example, "123.45" gives "123"; a string without a dot is returned unchanged.
		return index >= 0 ? cardNo.substring(0, index) : cardNo;
	}

	/**
	 * 金额格式化为两位小数(元);空值为 0.00,无法解析时原样返回
	 */
	public static String formatAmountBySpot(String amount) {
		if (TextUtils.isEmpty(amount)) {
			return "0.00";
		}
		try {
			// HALF_UP rounding: "12.345" gives "12.35" and "5" gives "5.00"; unparseable text such
			// as "abc" comes back as given.
			return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return amount;
		}
	}

	/**
	 * 手机号:1开头的11位数字
	 */
	public static boolean validatePhone(String phone) {
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * 校验身份证号,通过时返回空字符串,否则返回错误信息
	 */
	public static String validateIDCard(String idCard) {
		try {
			// IdnoUtil throws ParseException for an impossible birth date; turning it into a
			// message lets callers only test for an empty result.
			return IdnoUtil.IDCardValidate(idCard);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
	}

	/**
	 * 当前用户卡类型的名称(不含"卡"字),如"社保"
	 */
	public static String getCardType() {
		OnlineUserLinkDTO dto = UserInfosManager.getOnlineUserLinkDTO();
		if (dto == null) {
			return "";
		}
		return getCardTypeFromCardCode(dto.getCardType());
	}

	/**
	 * 卡类型的名称,如"社保卡"
	 */
	public static String getCardTypeName(String cardType) {
		String name = SysCode.cardTypeMap.get(cardType);
		// An unknown code falls back to the entry stored under the empty key.
		return name == null ? SysCode.cardTypeMap.get("") : name;
	}

	/**
	 * 卡类型代码对应的名称(不含"卡"字),如 01 -> "社保"
	 */
	public static String getCardTypeFromCardCode(String code) {
		String name = getCardTypeName(code);
		if (name != null && name.endsWith("卡")) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	/**
	 * 登录密码长度不能短于6位
	 */
	public static boolean validateLoginPwd(String pwd) {
		return pwd != null && pwd.length() >= 6;
	}

	/**
	 * 登录密码只能包含字母,数字,符号(可见的 ASCII 字符,不含空格),且不短于6位
	 */
	public static boolean validateLoginPwdChar(String pwd) {
		// The range 0x21-0x7e excludes space and non-ASCII characters, so "abc 123" fails.
		return pwd != null && pwd.matches("^[\\x21-\\x7e]{6,}$");
	}

	/**
	 * 支付密码:6位数字
	 */
	public static boolean validateTranPwd(String pwd) {
		return pwd != null && pwd.matches("^\\d{6}$");
	}

	/**
	 * 金额:数字,最多两位小数
	 */
	public static boolean validateMoney(String money) {
		// "12", "12.5" and "12.50" pass; "12.", ".5" and "12.505" fail.
		return money != null && money.matches("^\\d+(\\.\\d{1,2})?$");
	}

	/**
	 * 银行卡号校验(12-19位数字,Luhn 校验位)
	 */
	public static boolean checkBankCard(String cardNo) {
		if (cardNo == null) {
			return false;
		}
		cardNo = cardNo.replace(" ", "");
		if (!cardNo.matches("^\\d{12,19}$")) {
			return false;
		}
		int sum = 0;
		boolean doubleIt = false;
		// Luhn check: from the rightmost digit, every second digit is doubled, with 9 subtracted
		// when the result exceeds 9 (7 becomes 14, then 5). The number is valid when the sum is a
		// multiple of 10.
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int n = cardNo.charAt(i) - '0';
			if (doubleIt) {
				n *= 2;
				if (n > 9) {
					n -= 9;
				}
			}
			sum += n;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}

	/**
	 * 银行卡号的简写:后四位
	 */
	public static String getSimpleBankCardNo(String cardNo) {
		if (TextUtils.isEmpty(cardNo)) {
			return "";
		}
		// Four or fewer characters are returned whole.
		return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
	}

	public static int getCurVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 signals that the package lookup failed.
		return info == null ? 0 : info.versionCode;
	}

	public static String getCurVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 字节数转为 MB,保留两位小数
	 */
	public static String btyeToMbyte(String bytes) {
		try {
			// Divides by 1048576 and keeps two decimals, so "1572864" gives "1.50"; null or
			// non-numeric input gives "0.00" through the caught exception.
			return new BigDecimal(bytes.trim()).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0.00";
		}
	}
}
