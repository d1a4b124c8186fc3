/*
 * Gathers app-wide constants: request error codes, binding and certification codes as two-digit
 * strings, default menu JSON, timing limits, and maps from codes to labels or images. The six maps
 * are public static final fields filled once during class initialization by private builder
 * methods, so the first use of any member runs all six builds. The final modifier fixes only the
 * references, so every caller shares the same modifiable map objects. Codes repeat across groups:
 * "01" is both BIND_ACCOUNT_STATE_UNKNOW and errorCodeTimeout, and "99" is errorCodeLogin,
 * preposeError and tranStateOther. A code therefore only has meaning together with the field or
 * map it is read against.
 */
package com.fenbetor.ylzpayment.app.config;

import com.fenbetor.ylzpayment.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 全局统一名称类
 */

public class GlobalName {

	// 亲情账户绑定请求成功,但是未从医保获取到数据 (状态)
	public static final String BIND_ACCOUNT_STATE_UNKNOW = "01";

	// 亲情账户绑定失败 (状态)
	public static final String BIND_ACCOUNT_STATE_FAIL = "02";

	/** 友盟分享描述符 */
	public static final String DESCRIPTOR = "com.umeng.share";

	/** 应用名称 */
	public static final String appName = "健康通";

	/** 请求失败提示语 */
	public static final String unknowErrorTip = "请求失败";

	/** 证件类型（身份证） */
	public static final String ID_TYPE = "01";

	/** 图片SD卡缓存的标签key */
	public static final String TAG_CACHE = "image_sdcard_cache";

	/** 用户头像允许最大宽度 */
	public static final int userPicMaxWidth = 512;

	/** 社保卡类型（身份证） */
	public static final String SSID_TYPE = "01";

	/** 准备前的请求标识(直接认证低级请求标识) */
	public static final String preposeByApp = "WA";

	/** 用于二维码标识设备唯一标识的前缀（用于避免跟已生成的二维码重复） */
	public static final String deviceUidLabel = "ANDROID-";

	/** C2级别认证 */
	public static final String cert_level_c2 = "02";

	/** C3级别认证 */
	public static final String cert_level_c3 = "03";

	/** 解绑操作（亲情账户） */
	public static final String unBindType = "04";

	/** 请求成功(代码) */
	public static final String errorCodeSuccess = "00";

	/** 请求过期(代码) */
	public static final String errorCodeTimeout = "01";

	/** 准备错误(代码) */
	public static final String errorCodePreposeError = "02";

	/** 本人准备错误(代码) */
	public static final String errorCodePreposeSelfError = "03";

	/** 没有证件(代码) */
	public static final String errorCodeNoCert = "06";

	/** 没有用户信息(代码) */
	public static final String errorCodeNoUserInfo = "05";

	/** 账户密码错误(代码) */
	public static final String errorCodeAccountPwdError = "07";

	/** 账户密码为空(代码) */
	public static final String errorCodeAccountPwdNull = "08";

	/** 支付密码错误(代码) */
	public static final String errorCodePwdError = "09";

	/** 登录消息失效(代码) */
	public static final String errorCodeLoginInvaild = "16";

	/** 登录异常(代码) */
	public static final String errorCodeLogin = "99";

	/** 内容过长(代码) */
	public static final String errorCodeContentTooLong = "13";

	/** 身份证已绑定过(代码) */
	public static final String errorCodeUserInfoHasExists = "15";

	/** 无数据(代码) */
	public static final String errorCodeNoData = "97";

	/** 其他原因失败(代码) */
	public static final String errorCodeOther = "98";

	/** 账户已注销(代码) */
	public static final String errorCodeLogoff = "17";

	/** 准备错误(代码) */
	public static final String preposeError = "99";

	/** 不可用的社保卡(代码) */
	public static final String errorCodeUnAvailbaleSiCard = "18";

	/** 图片大小过大(代码) */
	public static final String errorCodeFileTooLarge = "12";

	/** 无卡银行(代码) */
	public static final String errorCodeNoBankType = "14";

	/** 默认提现到账时间(文字) */
	public static final String defaultToBankTimeMsg = "2-3个工作日";

	/** 默认提现到账时间(数字) */
	public static final String defaultToBankTime = "3";

	/** 默认菜单 */
	public static final String defaultMenu = "[{\"crtDate\":\"20150817\",\"crtTime\":\"101839\",\"icon\":\"/images/appicon/ReportCard.png?v=1\",\"id\":\"1\",\"platform\":\"1\",\"sort\":\"01\",\"state\":\"1\",\"subTitle\":\"在线提取报告单,更便捷\",\"title\":\"提取报告单\",\"type\":\"1\",\"url\":\"/report/province.html\",\"useRange\":\"1\"},"
			+ "{\"crtDate\":\"20150817\",\"crtTime\":\"102233\",\"icon\":\"/images/appicon/MedicalInsurance.png?v=2\",\"id\":\"21\",\"platform\":\"1\",\"sort\":\"02\",\"state\":\"1\",\"subTitle\":\"查询医保账户详细信息\",\"title\":\"医疗保险查询\",\"type\":\"1\",\"url\":\"/normal/enterHealthInsAccount.html?type=1\",\"useRange\":\"1\"},"
			+ "{\"crtDate\":\"20150817\",\"crtTime\":\"102233\",\"icon\":\"/images/appicon/Yanglao.png?v=2\",\"id\":\"22\",\"platform\":\"1\",\"sort\":\"03\",\"state\":\"1\",\"subTitle\":\"查询养老保险详细信息\",\"title\":\"养老保险查询\",\"type\":\"1\",\"url\":\"/normal/enterEndowmentInsAccount.html\",\"useRange\":\"1\"},"
			+ "{\"crtDate\":\"20150817\",\"crtTime\":\"102233\",\"icon\":\"/images/appicon/Website.png?v=2\",\"id\":\"23\",\"platform\":\"1\",\"sort\":\"04\",\"state\":\"1\",\"subTitle\":\"全省联网定点医疗机构和定点药店查询\",\"title\":\"网点查询\",\"type\":\"1\",\"url\":\"/normal/enterQueryPoiMedOnlineCondition.html\",\"useRange\":\"1\"},"
			+ "{\"crtDate\":\"20150817\",\"crtTime\":\"102233\",\"icon\":\"/images/appicon/Drug.png?v=2\",\"id\":\"24\",\"platform\":\"1\",\"sort\":\"05\",\"state\":\"1\",\"subTitle\":\"药品目录查询\",\"title\":\"药品查询\",\"type\":\"1\",\"url\":\"/normal/enterQueryDrugsCondition.html\",\"useRange\":\"1\"},"
			+ "{\"attrUrl\":\"http://www.app-download.example/m/download.html\",\"crtDate\":\"20150817\",\"crtTime\":\"102233\",\"icon\":\"/images/appicon/icon_yjy.png?v=1\",\"id\":\"3\",\"platform\":\"1\",\"sort\":\"13\",\"state\":\"1\",\"subTitle\":\"医就医,把医院装进口袋!\",\"title\":\"易就医\",\"type\":\"3\",\"url\":\"com.ylzinfo.palmhospital\",\"useRange\":\"1\"}]";

	/** 默认首页菜单 */
	public static final String defaultHomeMenu = "[{\"crtDate\":\"20151010\",\"crtTime\":\"161032\",\"icon\":\"/images/appicon/icon_family.png?v=1\",\"id\":\"10041\",\"platform\":\"1\",\"sort\":\"1\",\"state\":\"1\",\"title\":\"亲情账户\",\"type\":\"2\",\"url\":\"com.ylzinfo.ylzpayment.app.ui.FamilyMainActivity#{title:亲情账户}\",\"useRange\":\"2\"},"
			+ "{\"crtDate\":\"20150817\",\"crtTime\":\"102232\",\"icon\":\"/images/appicon/icon_search.png?v=1\",\"id\":\"10007\",\"platform\":\"1\",\"sort\":\"2\",\"state\":\"1\",\"subTitle\":\"查询医保账户余额\",\"title\":\"医保查询\",\"type\":\"1\",\"url\":\"/normal/enterHealthInsAccount.html?type=1\",\"useRange\":\"2\"},"
			+ "{\"crtDate\":\"20151010\",\"crtTime\":\"161032\",\"icon\":\"/images/appicon/icon_zdsearch.png?v=1\",\"id\":\"10045\",\"platform\":\"1\",\"sort\":\"3\",\"state\":\"1\",\"title\":\"账单查询\",\"type\":\"2\",\"url\":\"com.ylzinfo.ylzpayment.app.ui.RecordActivity\",\"useRange\":\"2\"},"
			+ "{\"crtDate\":\"20151010\",\"crtTime\":\"161032\",\"icon\":\"/images/appicon/icon_transfer.png?v=1\",\"id\":\"10044\",\"platform\":\"1\",\"sort\":\"4\",\"state\":\"1\",\"title\":\"转账\",\"type\":\"2\",\"url\":\"com.ylzinfo.ylzpayment.app.ui.TranferUserListActivity\",\"useRange\":\"2\"},"
			+ "{\"crtDate\":\"20151010\",\"crtTime\":\"161032\",\"icon\":\"/images/appicon/icon_card.png?v=1\",\"id\":\"10043\",\"platform\":\"1\",\"sort\":\"5\",\"state\":\"1\",\"title\":\"银行卡包\",\"type\":\"2\",\"url\":\"com.ylzinfo.ylzpayment.app.ui.CardV2Activity\",\"useRange\":\"2\"},"
			+ "{\"crtDate\":\"20151010\",\"crtTime\":\"161032\",\"icon\":\"/images/appicon/icon_rollout.png?v=1\",\"id\":\"10042\",\"platform\":\"1\",\"sort\":\"6\",\"state\":\"1\",\"title\":\"余额转出\",\"type\":\"2\",\"url\":\"com.ylzinfo.ylzpayment.app.ui.ToBankcardActivity\",\"useRange\":\"2\"}]";
	
	/** 各种状态描述 */
	public static final Map<String, String> bindTypeMap = initBindTypeMap();
	/**
	 * Labels for balance change records, keyed "00" through "12"; get returns null for any other
	 * code, so callers need their own fallback text.
	 */
	public static final Map<String, String> changeTypeMap = initChangeTypeMap();
	/**
	 * Transaction state labels for "00" to "03". tranStateOther ("99") has no entry here, so its
	 * lookup returns null, while tranStateSuccess ("02") resolves.
	 */
	public static final Map<String, String> stateMap = initStateMap();
	/**
	 * Sex labels keyed by MALE and FEMALE. The empty-string key covers a blank code, but null or
	 * any other value still returns null.
	 */
	public static final Map<String, String> sexMap = initSxtMap();
	/**
	 * Real-name level labels; because the backing map is a TreeMap, iteration runs from the lowest
	 * level to the highest.
	 */
	public static final Map<String, String> identifiMap = initIdentifiMap();
	/**
	 * Drawable ids per real-name level, keyed with the same four codes as identifiMap, so one
	 * level code selects both the label and the image.
	 */
	public static final Map<String, Integer> realNameResIdMap = realNameResId();

	/**
	 * Built as a HashMap, so iteration order is unspecified and only lookup by key gives a
	 * dependable result.
	 */
	private static Map<String, String> initSxtMap() {
		Map<String, String> returnMap = new HashMap<String, String>();
		returnMap.put("1", "男");
		returnMap.put("2", "女");
		returnMap.put("", "未知");
		return returnMap;
	}

	/**
	 * Thirteen entries with codes "00" to "12". Codes "02" and "10" both describe balance
	 * transfers out, split into cash and bank card, and "08"/"09" split a transfer by direction.
	 */
	private static Map<String, String> initChangeTypeMap() {
		Map<String, String> returnMap = new HashMap<String, String>();
		returnMap.put("00", "其他");
		returnMap.put("01", "充值");
		returnMap.put("02", "余额转出(现金)");
		returnMap.put("03", "消费");
		returnMap.put("04", "消费冲正");
		returnMap.put("05", "退货");
		returnMap.put("06", "冻结");
		returnMap.put("07", "解冻");
		returnMap.put("08", "转账(转出)");
		returnMap.put("09", "转账(转入)");
		returnMap.put("10", "余额转出(银行卡)");
		returnMap.put("11", "充值(医院退回)");
		returnMap.put("12", "充值(医保返还)");
		return returnMap;
	}

	/**
	 * Only two entries. "04" is the same string as unBindType, so a record carrying that type
	 * reads back as the unbind label.
	 */
	private static Map<String, String> initBindTypeMap() {
		Map<String, String> returnMap = new HashMap<String, String>();
		returnMap.put("01", "绑定");
		returnMap.put("04", "解绑");
		return returnMap;
	}

	/**
	 * The states run from pending ("00") through in progress ("01") to a final success ("02") or
	 * failure ("03").
	 */
	private static Map<String, String> initStateMap() {
		Map<String, String> returnMap = new HashMap<String, String>();
		returnMap.put("00", "待交易");
		returnMap.put("01", "正在交易");
		returnMap.put("02", "交易成功");
		returnMap.put("03", "交易失败");
		return returnMap;
	}

	/**
	 * A TreeMap keeps String keys in natural order, so iterating yields "00", "01", "02", "03",
	 * lowest level first. cert_level_c2 and cert_level_c3 are the same strings as the last two
	 * keys.
	 */
	private static Map<String, String> initIdentifiMap() {
		Map<String, String> returnMap = new TreeMap<>();
		returnMap.put("00", "未实名");
		returnMap.put("01", "初级实名");
		returnMap.put("02", "中级实名");
		returnMap.put("03", "高级实名");
		return returnMap;
	}
	
	/**
	 * Also a TreeMap over the identical keys, so iterating it alongside identifiMap pairs each
	 * label with its image id. The ints come from the generated R class.
	 */
	private static Map<String, Integer> realNameResId() {
		
		Map<String, Integer> returnMap = new TreeMap<>();
		returnMap.put("00", R.drawable.real_name_null);
		returnMap.put("01", R.drawable.real_name_primary);
		returnMap.put("02", R.drawable.real_name_middle);
		returnMap.put("03", R.drawable.real_name_expert);
		return returnMap;
	}

	/** 请求验证码,服务器正常验证码过期时间 */
	public static final int verificationCodeDelay = 60;

	/** 登录密码连续输入错误最大次数 */
	public static final int lockErrotTime = 5;
	/** 登录密码锁定解锁时间(分钟) */
	public static final int lockDelayTime = 3;
	/** 待交易最长订单锁定时间(秒) */
	public static final int tnDelayTime = 25;

	/** 账号解锁后重试累加 */
	public static final int taddn = 1;
	
	/**
	 * Same strings as the keys in sexMap, so sexMap.get(MALE) returns the male label.
	 */
	public static final String MALE = "1";
	public static final String FEMALE = "2";

	public static final String randomStr = "5bxjcj";
	public static final String randomStrKlt = "abcdefgh";

	// 交易状态
	// 交易成功(代码)
	public static final String tranStateSuccess = "02";
	// 其他原因失败(代码)
	public static final String tranStateOther = "99";

	/**
	 * Anchored at both ends: a leading 1, one character from the class [3458], then exactly
	 * nine digits, eleven characters in all. For example, 13812345678 matches and 17012345678 does
	 * not.
	 */
	public static final String phoneRegular = "^[1][3458][0-9]{9}$";

	// 菜单根据使用类型(显示使用范围)
	public static final String menu_type_five = "5";/* 专业版 */
	/**
	 * Types "4" and "5" appear in neither default menu string.
	 */
	public static final String menu_type_four = "4";/* 基础版 */
	/**
	 * Type "3": the one such entry in defaultMenu stores a package name in url and a download page
	 * address in attrUrl.
	 */
	public static final String menu_type_third = "3";/* 第三方 */
	/**
	 * Type "2": entries in defaultHomeMenu with this type hold a fully qualified activity class
	 * name in url. As in the family account entry, the name can be followed by '#' and a
	 * brace-enclosed parameter block.
	 */
	public static final String menu_type_self = "2";/* 自己的模块 */
	/**
	 * Type "1": in both default menus these entries carry a relative page path, possibly with a
	 * query string, in url.
	 */
	public static final String menu_type_http = "1";/* 链接 */

}
