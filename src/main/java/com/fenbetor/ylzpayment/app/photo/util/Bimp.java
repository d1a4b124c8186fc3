/*
 * Holds the image selection shared by the photo screens as static state, plus a helper that
 * decodes a downsampled bitmap from a file.
 */
package com.fenbetor.ylzpayment.app.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * 当前选中的图片(各页面共用)
 */
public class Bimp {

	/** 已显示到的数量(发布页逐个刷新用) */
	public static int max = 0;

	/** 选中的图片 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** 缩略图的最大边长 */
	private static final int THUMBNAIL_SIZE = 400;

	/**
	 * 按路径加载缩略图,失败返回 null
	 */
	public static Bitmap decodeThumbnail(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// Doubles sample while another halving still leaves a side of at least 400: a
			// 3000x2000 image stops at 4 (750x500), since 3000/8 = 375.
			while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE || options.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			return null;
		}
	}
}
