/*
 * Int color constants where most lower-case names are aliases of one root constant, so changing a
 * root value updates all of its aliases. As static final primitives, they are inlined into the
 * classes that read them, so those classes must be recompiled after a value changes.
 */
package com.fenbetor.ylzpayment.sdk.ui.theme;

/**
 * SDK 页面的颜色（ARGB int），取值参照 style.ColorPalette 与 util.ColorConfig。
 * 同一种颜色在各页面里有不同的名字，这里全部列出。
 */
public class ThemeColors {
	/** 遮罩：半透明黑 */
	public static final int MASK_BACKGROUND = 0x80000000;
	/**
	 * The alpha is the top byte: 0x80 is 128 of 255, roughly half opacity over black.
	 */
	public static final int maskBackground = MASK_BACKGROUND;
	public static final int overlayBackground = MASK_BACKGROUND;
	public static final int dimBackground = MASK_BACKGROUND;

	/** 面板、行、键盘：白 */
	public static final int PANEL_BACKGROUND = 0xffffffff;
	public static final int panelBackground = PANEL_BACKGROUND;
	public static final int cardBackground = PANEL_BACKGROUND;

	/** 页面底色 #f0f1f6 */
	public static final int PAGE_BACKGROUND = 0xfff0f1f6;
	public static final int pageBackground = PAGE_BACKGROUND;

	/** 正文 #1a1a1a */
	public static final int TEXT_PRIMARY = 0xff1a1a1a;
	public static final int textPrimary = TEXT_PRIMARY;
	public static final int titleTextColor = TEXT_PRIMARY;
	public static final int normalTextColor = TEXT_PRIMARY;
	public static final int primaryTextColor = TEXT_PRIMARY;
	public static final int textColor = TEXT_PRIMARY;

	/** 键盘数字 */
	public static final int KEY_TEXT = 0xff1a1a1a;
	/**
	 * Follows KEY_TEXT, which has TEXT_PRIMARY's value but is a separate root, so key digits can
	 * be recolored without touching body text.
	 */
	public static final int keyTextColor = KEY_TEXT;

	/** 分割线 #cccccc */
	public static final int DIVIDER_COLOR = 0xffcccccc;
	public static final int dividerColor = DIVIDER_COLOR;

	/** 提示文字 #939393 */
	public static final int hintColor = 0xff939393;
	/**
	 * hintColor is a root constant despite its lower-case name; this is its only alias.
	 */
	public static final int hintTextColor = hintColor;

	/** 主题色 #17b4eb */
	public static final int ACCENT = 0xff17b4eb;
	public static final int buttonTextColor = ACCENT;
	public static final int themeNormalColor = ACCENT;

	/** 平面按钮（键盘按键）：常态白，按下浅灰 */
	public static final int flatNormalColor = 0xffffffff;
	/**
	 * flatNormalColor has the same white as PANEL_BACKGROUND but is independent, and the pressed
	 * color has no other name.
	 */
	public static final int flatPressedColor = 0xffd8d8d8;
}
