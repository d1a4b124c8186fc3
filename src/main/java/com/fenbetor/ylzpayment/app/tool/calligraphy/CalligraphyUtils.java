/*
 * Finds a font asset path for a TextView and applies it as a Typeface loaded through the
 * TypefaceUtils cache. The path can come from the view's own attribute, its style, its
 * textAppearance, or a style referenced by the theme. Every pull method returns null when the
 * attribute id is -1 or the value is absent, so a caller can try them one after another and use
 * the first non-null path. Each TypedArray obtained here is recycled in a finally block after its
 * single value is read.
 */
package com.fenbetor.ylzpayment.app.tool.calligraphy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 取字体路径、给 TextView 设置字体
 */
class CalligraphyUtils {

	/**
	 * 给 TextView 设置字体:textViewFont 为空时用配置中的默认字体
	 */
	public static boolean applyFontToTextView(Context context, TextView textView, CalligraphyConfig config,
			String textViewFont, boolean deferred) {
		if (context == null || textView == null || config == null) {
			return false;
		}
		// An explicit textViewFont wins and the config's path is only the fallback; false is
		// returned whenever no typeface ends up set.
		String fontPath = !TextUtils.isEmpty(textViewFont) ? textViewFont : config.getFontPath();
		if (TextUtils.isEmpty(fontPath)) {
			return false;
		}
		// Loads through the shared cache, so a path that failed once returns null again without
		// touching the assets.
		Typeface typeface = TypefaceUtils.load(context.getAssets(), fontPath);
		if (typeface == null) {
			return false;
		}
		textView.setTypeface(typeface);
		return true;
	}

	/**
	 * 布局中控件本身指定的字体路径
	 */
	static String pullFontPathFromView(Context context, AttributeSet attrs, int attributeId) {
		if (attrs == null || attributeId == -1) {
			return null;
		}
		// The attribute array has length one, hence index 0; the value comes from the layout
		// attributes, with the theme's defaults behind them.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attributeId});
		try {
			return typedArray.getString(0);
		} catch (Exception e) {
			return null;
		} finally {
			// Recycling in finally returns the array to the framework's pool even when reading
			// throws.
			typedArray.recycle();
		}
	}

	/**
	 * 控件 style 中指定的字体路径
	 */
	static String pullFontPathFromStyle(Context context, AttributeSet attrs, int attributeId) {
		if (attrs == null || attributeId == -1) {
			return null;
		}
		// getStyleAttribute gives 0 when the layout element has no style attribute.
		int styleId = attrs.getStyleAttribute();
		if (styleId == 0) {
			return null;
		}
		return readFromStyle(context, styleId, attributeId);
	}

	/**
	 * 控件 textAppearance 中指定的字体路径
	 */
	static String pullFontPathFromTextAppearance(Context context, AttributeSet attrs, int attributeId) {
		if (attrs == null || attributeId == -1) {
			return null;
		}
		int textAppearanceId = -1;
		// Reads the textAppearance reference first; its resource id then becomes the style
		// searched for attributeId.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textAppearance});
		try {
			textAppearanceId = typedArray.getResourceId(0, -1);
		} catch (Exception e) {
			return null;
		} finally {
			typedArray.recycle();
		}
		return textAppearanceId == -1 ? null : readFromStyle(context, textAppearanceId, attributeId);
	}

	/**
	 * 主题中 styleAttributeId 所指样式里的字体路径
	 */
	static String pullFontPathFromTheme(Context context, int styleAttributeId, int attributeId) {
		if (styleAttributeId == -1 || attributeId == -1) {
			return null;
		}
		// resolveThemeStyle returns 0 when the theme lacks the attribute, which ends the lookup
		// with null.
		int styleId = resolveThemeStyle(context, styleAttributeId);
		return styleId == 0 ? null : readFromStyle(context, styleId, attributeId);
	}

	/**
	 * 主题中 styleAttributeId 所指样式里 subStyleAttributeId 所指子样式的字体路径
	 */
	static String pullFontPathFromTheme(Context context, int styleAttributeId, int subStyleAttributeId, int attributeId) {
		if (styleAttributeId == -1 || attributeId == -1) {
			return null;
		}
		int styleId = resolveThemeStyle(context, styleAttributeId);
		if (styleId == 0) {
			return null;
		}
		int subStyleId = 0;
		// Two-level lookup: the theme attribute names a style, and subStyleAttributeId inside that
		// style names the style that is finally read.
		TypedArray parent = context.obtainStyledAttributes(styleId, new int[]{subStyleAttributeId});
		try {
			subStyleId = parent.getResourceId(0, 0);
		} catch (Exception e) {
			return null;
		} finally {
			parent.recycle();
		}
		return subStyleId == 0 ? null : readFromStyle(context, subStyleId, attributeId);
	}

	/**
	 * 是否可以检查工具栏(Toolbar)中的文字
	 */
	static boolean canCheckForV7Toolbar() {
		// Version gate only: true on API level 21 and above.
		return android.os.Build.VERSION.SDK_INT >= 21;
	}

	private static int resolveThemeStyle(Context context, int styleAttributeId) {
		TypedValue value = new TypedValue();
		// resolveRefs true follows references, so resourceId is the style itself; 0 is returned
		// when the theme does not define the attribute.
		if (!context.getTheme().resolveAttribute(styleAttributeId, value, true)) {
			return 0;
		}
		return value.resourceId;
	}

	private static String readFromStyle(Context context, int styleId, int attributeId) {
		TypedArray typedArray = context.obtainStyledAttributes(styleId, new int[]{attributeId});
		try {
			return typedArray.getString(0);
		} catch (Exception e) {
			return null;
		} finally {
			typedArray.recycle();
		}
	}
}
