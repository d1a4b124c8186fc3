/*
 * Wraps the android-crop builder. of creates the builder, asSquare configures it and returns the
 * same wrapper for chaining, and start launches the crop screen. The static getters read the
 * result Intent delivered to onActivityResult.
 */
package com.fenbetor.ylzpayment.app.tool.picCrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片裁剪,由 android-crop 库(com.soundcloud.android.crop)完成:
 * start 打开其裁剪页面(请求码 REQUEST_CROP = 6709),结果中用 getOutput / getError 取输出或错误(RESULT_ERROR = 404)。
 */
public class Crop {

	/**
	 * Re-exported from the library so callers can compare request and result codes without
	 * importing it.
	 */
	public static final int REQUEST_CROP = com.soundcloud.android.crop.Crop.REQUEST_CROP;
	public static final int RESULT_ERROR = com.soundcloud.android.crop.Crop.RESULT_ERROR;

	private final com.soundcloud.android.crop.Crop crop;

	private Crop(Uri source, Uri destination) {
		crop = com.soundcloud.android.crop.Crop.of(source, destination);
	}

	/**
	 * @param source      要裁剪的图片
	 * @param destination 裁剪结果保存的位置
	 */
	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	/**
	 * 裁剪为正方形
	 */
	public Crop asSquare() {
		crop.asSquare();
		return this;
	}

	/**
	 * 打开裁剪页面,结果回到 activity 的 onActivityResult(请求码 REQUEST_CROP)
	 */
	public void start(Activity activity) {
		crop.start(activity, REQUEST_CROP);
	}

	/**
	 * Delegates directly to the library to read the destination Uri from the result Intent.
	 */
	public static Uri getOutput(Intent result) {
		return com.soundcloud.android.crop.Crop.getOutput(result);
	}

	/**
	 * Delegates directly to the library to read the failure carried by an error result.
	 */
	public static Throwable getError(Intent result) {
		return com.soundcloud.android.crop.Crop.getError(result);
	}
}
