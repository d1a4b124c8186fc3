/*
 * One selected image: its file path, which is serialized, and a transient thumbnail that getBitmap
 * decodes on first use through Bimp.decodeThumbnail.
 */
package com.fenbetor.ylzpayment.app.photo.util;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 选中的一张图片:缩略图和文件路径
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imagePath;
	private transient Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 缩略图;未设置时按路径加载
	 */
	public Bitmap getBitmap() {
		// A failed decode leaves bitmap null, so the next call tries to decode again.
		if (bitmap == null && imagePath != null) {
			bitmap = Bimp.decodeThumbnail(imagePath);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
