/*
 * Caches Typefaces by asset path in one static map that also serves as the lock, so load and
 * isLoaded see the same entries.
 */
package com.fenbetor.ylzpayment.app.tool.calligraphy;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * 从 assets 加载字体并缓存
 */
class TypefaceUtils {

	private static final Map<String, Typeface> sCachedFonts = new HashMap<String, Typeface>();

	/**
	 * 加载字体,失败返回 null
	 */
	public static Typeface load(AssetManager assetManager, String filePath) {
		synchronized (sCachedFonts) {
			// Tests containsKey rather than get because a path whose load failed is cached as null
			// and is not retried.
			if (sCachedFonts.containsKey(filePath)) {
				return sCachedFonts.get(filePath);
			}
			Typeface typeface = null;
			try {
				typeface = Typeface.createFromAsset(assetManager, filePath);
			} catch (Exception e) {
				// 字体不存在
			}
			sCachedFonts.put(filePath, typeface);
			return typeface;
		}
	}

	/**
	 * 是否是这里加载过的字体
	 */
	public static boolean isLoaded(Typeface typeface) {
		if (typeface == null) {
			return false;
		}
		synchronized (sCachedFonts) {
			// Linear scan over the cached values.
			return sCachedFonts.containsValue(typeface);
		}
	}
}
