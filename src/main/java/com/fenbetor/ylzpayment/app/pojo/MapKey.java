package com.fenbetor.ylzpayment.app.pojo;

/**
 * 本地appData预存数据key
 */
public class MapKey {
	// 充值用户id的key
	public static String rechargeUserId = "rechargeUserId";
}
