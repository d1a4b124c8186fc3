/*
 * Provides lookup tables from code strings to display values: card type codes to card type names,
 * four-digit bank codes to bank names, and the same bank codes to icon values stored as strings.
 * Each call builds and returns a new HashMap, so a caller can change its copy without affecting
 * later calls, and every lookup rebuilds the table. A code missing from a table gets null from
 * Map.get.
 */
package com.fenbetor.ylzpayment.app.bank.utils;

import java.util.HashMap;
import java.util.Map;

public class BankInfoUtil {
	
	/**
	 * 卡类型
	 * @return
	 */
	public static Map<String, String> getBankTypeMap() {
		Map<String, String> map = new HashMap<>();
		map.put("01", "储蓄卡");
		map.put("02", "信用卡");
		
		return map;
	}
	
	/**
	 * 银行名称
	 * @return
	 */
	public static Map<String, String> getBankNameMap() {
		Map<String, String> map = new HashMap<>();
		map.put("0001", "中国银行");
		map.put("0002", "招商银行");
		map.put("0003", "中国农业银行");
		map.put("0004", "中国工商银行");
		map.put("0005", "中国建设银行");
		map.put("0006", "中国邮政储蓄银行");
		map.put("0007", "交通银行");
		map.put("0008", "浦东发展银行");
		map.put("0009", "中国光大银行");
		map.put("0010", "中信银行");
		map.put("0011", "平安银行");
		map.put("0012", "中国民生银行");
		map.put("0013", "华夏银行");
		map.put("0014", "广发银行");
		map.put("0015", "兴业银行");
		map.put("0016", "福建农商银行");

		return map;
	}
	
	/**
	 * 银行标志图标（资源ID的字符串形式）
	 * @return
	 */
	public static Map<String, String> getBankIconMap() {
		// The keys are the same sixteen codes, 0001 to 0016, as in getBankNameMap, so every code
		// that has a name also has an icon entry.
		Map<String, String> map = new HashMap<>();
		map.put("0001", "2130837659");
		map.put("0002", "2130837660");
		map.put("0003", "2130837653");
		map.put("0004", "2130837648");
		map.put("0005", "2130837650");
		map.put("0006", "2130837658");
		map.put("0007", "2130837651");
		map.put("0008", "2130837655");
		map.put("0009", "2130837646");
		map.put("0010", "2130837661");
		map.put("0011", "2130837654");
		map.put("0012", "2130837652");
		map.put("0013", "2130837649");
		map.put("0014", "2130837647");
		map.put("0015", "2130837656");
		map.put("0016", "2130837657");
		return map;
	}
	
	
}
