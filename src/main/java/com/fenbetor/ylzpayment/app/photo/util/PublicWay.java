package com.fenbetor.ylzpayment.app.photo.util;

/**
 * 选图的公共设置
 */
public class PublicWay {

	/** 最多可选的图片数 */
	public static int num = 9;
}
