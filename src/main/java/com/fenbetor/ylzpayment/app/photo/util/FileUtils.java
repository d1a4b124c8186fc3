/*
 * Helpers for image files in the app's photo folder: getSDPATH builds the folder path, saveBitmap
 * writes a bitmap there as JPEG, and createSDFile makes an empty file there.
 */
package com.fenbetor.ylzpayment.app.photo.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenbetor.ylzpayment.app.util.SDDirUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具,文件放在应用的照片目录
 */
public class FileUtils {

	/**
	 * 照片目录的路径(以"/"结尾)
	 */
	public static String getSDPATH(Context context) {
		return SDDirUtils.getExternalPhotoDirPath(context) + "/";
	}

	/**
	 * 把图片以 JPEG 保存为 name.jpg,返回文件路径;失败返回 null
	 */
	public static String saveBitmap(Context context, Bitmap bm, String name) {
		File file = new File(getSDPATH(context), name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 out of 100; the boolean that compress returns is not read, so the path
			// comes back whenever no exception is thrown.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, a file may already have been created in the folder even though null is
			// returned.
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 在照片目录中创建文件(已存在时直接返回)
	 */
	public static File createSDFile(Context context, String name) throws IOException {
		File file = new File(getSDPATH(context), name);
		if (!file.exists()) {
			// The result of createNewFile is not read; the File is returned either way.
			file.createNewFile();
		}
		return file;
	}
}
