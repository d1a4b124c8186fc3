/*
 * Resolves named app subdirectories under the external files directory when it is mounted and
 * available, otherwise under internal storage, and creates them on demand.
 */
package com.fenbetor.ylzpayment.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录(不可用时用内部存储)
 */
public class SDDirUtils {

	/** 外部存储是否可用 */
	public static boolean isabelExternalDirPath(Context context) {
		// getExternalFilesDir can return null even when storage reports mounted, so the null check
		// guards the external branch in getDir.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.getExternalFilesDir(null) != null;
	}

	/** 菜单图标目录 */
	public static String getExternalMenuDirPath(Context context) {
		return getDir(context, "menu").getAbsolutePath();
	}

	/** 照片目录 */
	public static String getExternalPhotoDirPath(Context context) {
		return getDir(context, "photo").getAbsolutePath();
	}

	/** 安装包下载目录 */
	public static File getExternalApkDir(Context context) {
		return getDir(context, "apk");
	}

	private static File getDir(Context context, String name) {
		// This check runs on every call, so the same name can resolve to different roots if
		// storage availability changes between calls.
		File base = isabelExternalDirPath(context) ? context.getExternalFilesDir(null) : context.getFilesDir();
		File dir = new File(base, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
