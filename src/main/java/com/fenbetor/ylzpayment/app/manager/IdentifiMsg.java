/*
 * Holds identity-verification state in static fields shared by the whole process: a bank DTO, bank
 * and photo request and result codes, a level string and an edit flag. setNeedIdentifi resets
 * every other field before it stores the flag: requests to -1, results to -11, level to an empty
 * string, the DTO to null and the edit flag to false. Calling it after the other setters therefore
 * discards their values. setBankIdentifiDto with a non-null DTO also turns needIdentifi on.
 */
package com.fenbetor.ylzpayment.app.manager;

import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;

public class IdentifiMsg {

	/**
	 * Starts false and becomes true through setNeedIdentifi(true) or a non-null bank DTO.
	 */
	private static boolean needIdentifi = false;

	public static boolean isNeedIdentifi() {
		return needIdentifi;
	}

	public static void setNeedIdentifi(boolean needIdentifi) {
		bankDto = null;// 支付平台，实名认证使用
		// -1 matches the "not yet judged" value noted at photoIdentifiRequest; -11 is the reset
		// value for both result codes.
		bankIdentifiRequest = -1;
		bankIdentifiResult = -11;

		photoIdentifiRequest = -1;// 0表示不需要，1表示需要 2，有资料未上传3.已上传资料 4已手动认证
		photoIdentifiResult = -11;
		// 初始化

		IdentifiMsg.needIdentifi = needIdentifi;
		level = "";
		photoIdentifiCanEditMsg = false;
	}

	private static BankIdentifiDto bankDto;

	public static void setBankIdentifiDto(BankIdentifiDto bankIdentifiDto) {
		// A null DTO is ignored, so the previous DTO and the flag keep their values.
		if (bankIdentifiDto != null) {
			bankDto = bankIdentifiDto;
			needIdentifi = true;
		}
	}

	public static BankIdentifiDto getBankIdentifiDto() {
		return bankDto;
	}

	/**
	 * 银行卡认证请求成功
	 */
	private static int bankIdentifiRequest;
	
	public static int getBankIdentifiRequest() {
		return bankIdentifiRequest;
	}
	/**
	 * 银行卡认证请求成功
	 * @param bankIdentifiRequest
	 */
	public static void setBankIdentifiRequest(int bankIdentifiRequest) {
		
			IdentifiMsg.bankIdentifiRequest=bankIdentifiRequest;
		
	}
	/**
	 * 银行卡认证结果
	 */
	private static int bankIdentifiResult;

	public static int getBankIdentifiResult() {
		return bankIdentifiResult;
	}

	/**
	 * 银行卡认证结果
	 * @param bankIdentifiResult
	 */
	public static void setBankIdentifiResult(int bankIdentifiResult) {
		IdentifiMsg.bankIdentifiResult = bankIdentifiResult;
	}

	private static String level = "";// 该变量记录实名认证结果，是否被人工认证过

	public static String getLevel() {
		return level;
	}

	/**
	 * Accepts null, whereas the reset in setNeedIdentifi stores an empty string.
	 */
	public static void setLevel(String level) {
		IdentifiMsg.level = level;
	}

	private static int photoIdentifiRequest;// -1表示未判断 0表示不需要，1表示需要 2，有资料未上传3.已上传资料 4已手动认证

	public static int getPhotoIdentifiRequest() {
		return photoIdentifiRequest;
	}

	public static void setPhotoIdentifiRequest(int photoIdentifiRequest) {
		IdentifiMsg.photoIdentifiRequest = photoIdentifiRequest;
	}

	private static int photoIdentifiResult;

	public static int getPhotoIdentifiResult() {
		return photoIdentifiResult;
	}

	public static void setPhotoIdentifiResult(int photoIdentifiResult) {
		IdentifiMsg.photoIdentifiResult = photoIdentifiResult;
	}

	private static boolean photoIdentifiCanEditMsg = false;// 判断是否可编辑签约信息

	public static boolean isPhotoIdentifiCanEditMsg() {
		return photoIdentifiCanEditMsg;
	}

	public static void setPhotoIdentifiCanEditMsg(
			boolean photoIdentifiCanEditMsg) {
		IdentifiMsg.photoIdentifiCanEditMsg = photoIdentifiCanEditMsg;
	}

}
