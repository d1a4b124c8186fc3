/*
 * Produces rounded copies of bitmaps and shrinks image files, writing JPEG output next to the
 * source. Files are shrunk either to fit given dimensions or below a byte limit. Both compress
 * paths decode with a power-of-two sample size in decodeScaled and then write through save. save
 * falls back to the original path when decoding or writing fails.
 */
package com.fenbetor.ylzpayment.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理工具
 */
public class BitMapUtils {

	/**
	 * 圆角(圆形)图片
	 */
	public static Bitmap makeRoundCorner(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The radius is half the shorter side: a square becomes a circle, and a 200x100 bitmap
		// gets fully rounded 50-pixel ends.
		float roundPx = Math.min(width, height) / 2f;
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded shape was drawn; the rest stays
		// transparent from the clear above.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 按宽高缩小图片,保存为同目录下的 compress_ 文件,返回其路径
	 *
	 * @param deleteSrc 是否删除原图
	 */
	public static String compressBitmap(String path, int width, int height, boolean deleteSrc) {
		Bitmap bitmap = decodeScaled(path, width, height);
		return save(path, bitmap, 90, deleteSrc);
	}

	/**
	 * 按大小压缩图片(JPEG 质量逐步降低,直到不超过 maxBytes),返回压缩后文件的路径
	 *
	 * @param deleteSrc 是否删除原图
	 */
	public static String compressBitmap(String path, int maxBytes, boolean deleteSrc) {
		Bitmap bitmap = decodeScaled(path, 1280, 1280);
		// Quality steps down 90, 80, ... to 10 and stops there even if the output is still above
		// maxBytes; the last quality tried is used again in save.
		int quality = 90;
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			while (baos.size() > maxBytes && quality > 10) {
				quality -= 10;
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
		}
		return save(path, bitmap, quality, deleteSrc);
	}

	private static Bitmap decodeScaled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while half the decoded size still reaches the target. For example, a
		// 4000x3000 file with a 1280x1280 target gives sample 2, since 4000/2 = 2000 >= 1280 but
		// 4000/4 = 1000 and 3000/4 = 750 are both below, and decodes to about 2000x1500. A zero or
		// negative target keeps sample 1.
		while (width > 0 && height > 0
				&& (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保存图片;图片无法解析时返回原路径
	 */
	private static String save(String path, Bitmap bitmap, int quality, boolean deleteSrc) {
		if (bitmap == null) {
			return path;
		}
		File src = new File(path);
		// The output is named compress_ plus the source name in the same directory; an existing
		// file of that name is overwritten.
		File out = new File(src.getParentFile(), "compress_" + src.getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		// The source is deleted only after the output was written without an exception.
		if (deleteSrc) {
			src.delete();
		}
		return out.getAbsolutePath();
	}
}
