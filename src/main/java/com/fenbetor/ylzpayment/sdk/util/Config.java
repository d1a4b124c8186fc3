/*
 * Holds the SDK's shared settings as static fields: service names, site and gateway URLs, the
 * public key, error-code strings, card and ID type codes, and the map keys used for bank details.
 * Most fields are non-final, so code can reassign them at run time. Values built from other
 * fields, however, are computed only once, when the class loads.
 */
package com.fenbetor.ylzpayment.sdk.util;

public class Config {

	public Config() {
	}

	public final static String SIGN_PARAM_KEY = "userLogin";
	public static final String GET_OPEN_ID = "getOpenId"; // 获取openId
	public static final String USER_OPEN_ID = "userOpenId"; // 开通服务
	public static final String USER_OPEN_ID_BY_SB_CARD = "userOpenIdBySbCard"; // 开通服务
	public static final String USER_AUTHORIZE = "userAuthorize"; // 授权
	public static final String USER_TOKEN = "userToken"; // 获取token

	public static String BASE_PATH = "/com/fenbetor/ylzpayment/sdk";

	public static String SITE_URL = "http://www.wallet-site.example/";

	/**
	 * Built from SITE_URL at class load; reassigning SITE_URL later does not update this or
	 * REAL_NAME_URL.
	 */
	public static String AGREEMENT_URL = SITE_URL + "/normal/fwxy.html";

	public static String REAL_NAME_URL = SITE_URL + "/normal/smrz.html";

	/**
	 * Both gateway URLs read the ylz.sdk.gateway system property and fall back to the built-in
	 * address; this one appends /publicRequest.
	 */
	public static String PUBLIC_REQUEST_URL = System.getProperty("ylz.sdk.gateway", "https://203.0.113.10:1301/YiKaTongIF") + "/publicRequest";

	public static String YIKATONG_URL = System.getProperty("ylz.sdk.gateway", "https://203.0.113.10:1301/YiKaTongIF");

	/**
	 * Can be overridden through the ylz.sdk.publicKey system property; PayUtil.signParams passes
	 * it to CipherUtil.rsaEncrypt together with the request key.
	 */
	public static String PUBLIC_KEY = System.getProperty("ylz.sdk.publicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC46JsJg4FD3a1PYbi1VuHPpVWRYS3pVtLLJtg5b2+by2SATeC6VPveEjLW6CN1Fnx/vOsPDU9CXZj8MNDziumezleXzV6BNUrOP5C2ngtdpKCngGWl2glVU1sWtTVOUexK4OoXjOhzqw0r8XRQJLNlNBvZQN8baQb4fwE1cksISwIDAQAB");

	/**
	 * Read by PayUtil.signParams: true sends the signed map as AES-encrypted JSON under "param",
	 * false puts the map itself there.
	 */
	public static boolean ENCRYPT_ENABLED = true;

	// 分页每页的数目
	public static int PAGE_SIZE = 20;

	public static String APP_KEY = "YOUR_APP_KEY";

	// errorCodes
	public static String CODE_SUCCESS = "00000";
	public static String CODE_00011 = "00011";
	public static String CODE_04008 = "04008";
	public static String CODE_02007 = "02007";
	public static String CODE_04004 = "04004";
	public static String CODE_04015 = "04015";
	public static String CODE_04016 = "04016";
	public static String CODE_04017 = "04017";
	public static String CODE_04019 = "04019";
	public static String CODE_04013 = "04013";
	public static String CODE_04003 = "04003";
	public static String CODE_00200 = "00200";
	public static String CODE_00013 = "00013";
	/** 重复下单（取值未知，暂定） */
	public static String CODE_DUPLICATE_ORDER = "08888";

	public static String CARD_TYPE_DEBIT = "0";
	public static String CARD_TYPE_CREDIT = "1";
	public static String ID_TYPE_FIRST = "2";
	public static String ID_TYPE_SECOND = "3";
	public static String ACCOUNT_TYPE_FIRST = "1";
	public static String ACCOUNT_TYPE_SECOND = "2";

	/** 银行账号持有者身份证 */
	public static String KEY_BANK_HOLDER_ID_NO = "accountIdno";
	/** 银行账号持有者真实姓名 */
	public static String KEY_BANK_HOLDER_NAME = "accountName";
	/** 银行账号 **/
	public static String KEY_BANK_CARD_NO = "accountNo";
	/** 银行绝的预留手机号码 **/
	public static String KEY_BANK_PHONE_NO = "accountPhone";// 银行卡绑定手机号码

	/** 已绑定的银行卡Id **/
	public static String KEY_BANK_CARD_ID = "bankCardId";
	/** 银行卡或支付平台的代码 */
	public static String KEY_BANK_TYPE = "bankType";
	/** 银行卡类型 */
	public static String KEY_BANK_CARD_TYPE = "bankCardType";

	/** 银行名字等 **/
	public static String KEY_BANK_NAME = "bankName";
	public static String KEY_BANK_CARD_TYPE_NAME = "bankCardTypeName";

	public static String KEY_PAY_DATA = "paydata";
	public static String SIGN_PARAM_KEY_S = "s";

	public static String SYS_PROVIDE = "SysProvide";

	public static String USE_TEST_MODE = "UseTestMode";

	public static int TIMEOUT_SECONDS = 120;

	/** 提升认证等级需本人银行卡支付的金额（元，暂定） */
	public static String AUTH_LIMIT_AMOUNT = "0.01";

	public static String VALUE_ONE = "1";

}
