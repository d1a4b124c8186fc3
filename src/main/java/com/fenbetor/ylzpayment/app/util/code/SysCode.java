package com.fenbetor.ylzpayment.app.util.code;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统代码
 * 
 */

public class SysCode {

	/***** 性别 begin*****/
	public static final String sex_man = "1";//男
	public static final String sex_woman = "2";//女
	/***** 性别 end*****/
	
	
	/***** 人员等级 begin *****/
	public static final String level_00 = "00";// 未认证
	public static final String level_01 = "01"; // 一级
	public static final String level_02 = "02"; // 二级
	public static final String level_03 = "03"; // 三级
	/***** 人员等级 end *****/

	/**** 登录平台 begin*****/
	public static final String pf_android="1";//android
	public static final String pf_ios="2";//ios
	/**** 登录平台 end*****/

	/**** 用户卡类型 begin *****/
	
	public static final Map<String, String> cardTypeMap=initCardTypeMap();
	/**
	 * 初始化卡类型
	 */
	private static Map<String, String> initCardTypeMap(){
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("01", "社保卡");
		map.put("02", "院内卡");
		map.put("03", "健康卡");
		map.put("", "其他卡");
		map.put(null, "其他卡");
		
		return map;
	}
	
	public static final String userCardType_jkk="03";//健康卡
	public static final String userCardType_ynk="02";//院内卡
	public static final String userCardType_sid="01";//社保卡
	/**** 用户卡类型 end *****/
	
	/**** 用户卡状态 begin *****/
	public static final String userState_normal="01";//有效
	public static final String userState_loss="02";//已挂失
	public static final String userState_query="99";//一卡通处于查询状态
	/**** 用户卡状态 end *****/


	public static final String linkState_Bind="01";//绑定
	public static final String linkState_Unbind="04";//解绑

	/***** 健康卡绑定状态 begin *****/
	public static final String familyLinkState_bind="01";//健康卡绑定
	public static final String familyLinkState_unbind="04";//健康卡解绑
	/***** 健康卡绑定状态 end *****/


	/***** 一卡通激活信息代码 *****/
	public static final String bankAuthType_bank="01";//支付密码
	public static final String bankAuthType_charge="02"; //充值密码
	/***** 一卡通激活信息代码 *****/

	/***** 默认账户标志 begin *****/
	public static final String linkDefault="1"; //默认账户
	public static final String linkDefault_unDefault="0";
	/***** 默认账户标志 end *****/

	/***** 成为亲友权限 begin *****/
	public static final String family_right_no="00"; //不能成为亲友
	public static final String family_right_yes="01"; //可以成为亲友
	public static final String family_right_request="02";
	/***** 成为亲友权限 end *****/

	/***** 证件认证状态 begin *****/
	public static final String certState_fail="02" ;//认证失败
	public static final String certState_success="01"; //认证成功
	public static final String certState_verify="04";//待认证
	/***** 证件认证状态 end *****/

	/***** 充值和消费交易状态 begin *****/
	public static final String tran_record_state_success="02";//交易成功
	/***** 充值和消费交易状态 end *****/
	/***** 支持微信开户 begin *****/
	public static final String PromoteTargetTypeWxOpenAccount="03";
	public static final String PromoteTargetTypeWxAttention="01";
	public static final String PromoteTargetTypeWxRegister="02";
	public static final String PromoteTargetTypeOpenAccount="04";
	public static final String PromoteTargetTypeRegiste="05";
	public static final String PromoteTargetTypeInstall="06";
	/***** 支持微信开户 end *****/
	/***** 消息阅读状态 begin *****/
	public static final String msgRead_read ="1";//已阅读
	public static final String msgRead_unRead ="0";//未阅读
	/***** 消息阅读状态 end *****/

	/***** 消息类型 begin *****/
	public static final String noticeMold_all ="0";//全部
	public static final String noticeMold_notice ="1";//公告
	public static final String noticeMold_msg ="2";//消息
	/***** 消息类型 end *****/

	/***** 家庭亲情设置状态 begin *****/
	public static final String entrustRelation_bind ="1";//已绑定
	public static final String entrustRelation_unbind ="0";//未绑定
	/***** 家庭亲情设置状态 end *****/


}
