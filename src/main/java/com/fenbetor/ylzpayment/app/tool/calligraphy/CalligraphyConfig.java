/*
 * Package-private, lazily created singleton holding font settings: a font path, a flag for
 * typeface support in custom views, and a fixed map from widget classes to their default style
 * attributes. get builds it only with a null path and the flag off. The map is wrapped as
 * unmodifiable, so callers cannot change it.
 */
package com.fenbetor.ylzpayment.app.tool.calligraphy;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体设置:默认字体路径(assets 中)、各控件类对应的默认样式属性、自定义控件是否设置字体。
 * 没有默认字体,只使用布局中指定的字体;自定义控件不设置字体。
 */
class CalligraphyConfig {

	private static CalligraphyConfig sInstance;

	private final String fontPath;
	private final boolean customViewTypefaceSupport;
	private final Map<Class<?>, Integer> classStyleAttributeMap;

	/**
	 * The constructor is private, so get is the only way to obtain an instance.
	 */
	private CalligraphyConfig(String fontPath, boolean customViewTypefaceSupport) {
		this.fontPath = fontPath;
		this.customViewTypefaceSupport = customViewTypefaceSupport;
		Map<Class<?>, Integer> map = new HashMap<Class<?>, Integer>();
		map.put(TextView.class, android.R.attr.textViewStyle);
		map.put(Button.class, android.R.attr.buttonStyle);
		map.put(EditText.class, android.R.attr.editTextStyle);
		map.put(AutoCompleteTextView.class, android.R.attr.autoCompleteTextViewStyle);
		// MultiAutoCompleteTextView has no separate entry of its own and uses the same
		// autoCompleteTextViewStyle as AutoCompleteTextView.
		map.put(MultiAutoCompleteTextView.class, android.R.attr.autoCompleteTextViewStyle);
		map.put(CheckBox.class, android.R.attr.checkboxStyle);
		map.put(RadioButton.class, android.R.attr.radioButtonStyle);
		map.put(ToggleButton.class, android.R.attr.buttonStyleToggle);
		map.put(CheckedTextView.class, android.R.attr.checkedTextViewStyle);
		this.classStyleAttributeMap = Collections.unmodifiableMap(map);
	}

	public static CalligraphyConfig get() {
		// Created on the first call and the same instance is returned from then on.
		if (sInstance == null) {
			sInstance = new CalligraphyConfig(null, false);
		}
		return sInstance;
	}

	public String getFontPath() {
		return fontPath;
	}

	public boolean isCustomViewTypefaceSupport() {
		return customViewTypefaceSupport;
	}

	/**
	 * 自定义控件是否有 setTypeface 方法
	 */
	public boolean isCustomViewHasTypeface(View view) {
		// True when ReflectionUtils.findMethod returns a method named setTypeface for the view's
		// runtime class, not its declared type.
		return ReflectionUtils.findMethod(view.getClass(), "setTypeface") != null;
	}

	/**
	 * The unmodifiable map itself is returned, so calling put on it throws
	 * UnsupportedOperationException.
	 */
	public Map<Class<?>, Integer> getClassStyles() {
		return classStyleAttributeMap;
	}
}
