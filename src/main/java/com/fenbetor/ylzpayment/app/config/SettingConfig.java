package com.fenbetor.ylzpayment.app.config;

/**
 * @description <pre>
 *     SDK配置
 *     app范围配置
 * </pre>
 */

public class SettingConfig {

	// 成功标识
	public static final String cd_success = "Y";
	// 失败标识
	public static final String cd_error = "N";

	/* 用于验证关闭密码锁，开启密码锁的requestCode */
	public static int cd_localLockIntentCode = 123;
	/* 用于验证关闭密码锁，开启密码锁的HashCode */
	public static final String cd_localLockIntentKey = "123";
	/* 设置中显示手势轨迹(显示) */
	public static final String cd_localLockPwdOrbitShow_show = "Y";
	/* 设置中显示手势轨迹(隐藏) */
	public static final String cd_localLockPwdOrbitShow_hidden = "N";
	/* HashCode(是否需要手势密码) */
	public static final String localLockPwdNeedLock_no = "234";
	/* HashCode(是否需要手势密码) */
	public static final String localLockPwdNeedLock_yes = "2345";
	/* 设置中显示手势轨迹 */
	public static final String localLockPwdOrbitShow = "001002";

	/** 手势密码 */
	public static final String localLockPwd = "001001";

	/** 是否需要手势密码 */
	public static final String localLockPwdNeedLock = "001003";

	/** 手势密码锁定 */
	public static final String localLockErrorTime = "001004";

	/** 是否首页显示消息-替换 */
	public static final String localNoticeMainPageShow = "003001";

	/** 登录名 */
	public static final String localLoginUserName = "manager.user.remberUserName";

	/** 自动登录 */
	public static final String localLoginAuto = "manager.user.autoLogin";

	/** 密码 */
	public static final String localLoginPwd = "manager.user.remberPassword";

	/** 本地首页配置 */
	public static final String localMenu = "002001";

	/** 本地首页菜单配置 */
	public static final String localHomeMenu = "002002";

	/** 最后个登录的设备DeivceToken(防止产生同一部手机重复登录) */
	public static final String localLoginHis = "002102";

	/** 设备DeivceToken(防止产生不了) */
	public static final String localDeviceToken = "002101";

	/** 银行字典 */
	public static final String localBankList = "004001";

	/** 未读消息编号集合 */
	public static final String localMsgList = "005001";

	/** 用户头像 */
	public static final String localUserPicUrl = "006001";
}
