package com.fenbetor.ylzpayment.sdk.config;

import com.fenbetor.ylzpayment.sdk.util.Config;

/**
 * 网络超时设置（毫秒）
 */
public class NetConfig {
	/** 连接超时 */
	public static int CONNECT_TIMEOUT = Config.TIMEOUT_SECONDS * 1000;
	/** 读取超时 */
	public static int SOCKET_TIMEOUT = Config.TIMEOUT_SECONDS * 1000;
}
