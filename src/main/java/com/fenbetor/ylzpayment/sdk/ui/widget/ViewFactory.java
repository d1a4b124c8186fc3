/*
 * Static helpers that build or configure common views in code, using ThemeColors and dp sizes
 * converted by DensityUtil2. addFormRow styles views supplied by the caller and adds label and
 * input to the row, so neither view may already have a parent. The create methods return new views
 * that carry LinearLayout.LayoutParams, so they are meant for a LinearLayout parent.
 */
package com.fenbetor.ylzpayment.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.view.BackTitleBar;

import java.util.HashMap;

/**
 * SDK 页面（代码构建）的常用控件
 */
public class ViewFactory {

	/**
	 * 表单行：左边标签，右边输入（或可点选的文字），白底，高 50dp。
	 * topMarginDp 为行的上边距（分组间隔），clickable 为 true 时整行可点。
	 */
	public static void addFormRow(Context context, LinearLayout row, TextView label, TextView input,
			boolean clickable, int topMarginDp) {
		// The row height is fixed at 50dp, so larger text is clipped instead of growing the row.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(context, 50));
		// A value of 0 places rows flush; e.g. 10 gives 20px at density 2.0.
		rowParams.topMargin = DensityUtil2.dip2px(context, topMarginDp);
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(ThemeColors.panelBackground);
		row.setPadding(DensityUtil2.dip2px(context, 17), 0, DensityUtil2.dip2px(context, 17), 0);
		row.setClickable(clickable);

		// A fixed 90dp width makes labels in stacked rows line up, so every input starts at the
		// same x.
		label.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil2.dip2px(context, 90),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		label.setTextSize(16);
		label.setTextColor(ThemeColors.textPrimary);

		// Width 0 with weight 1 gives the input all the space left after the label and the 17dp
		// side paddings.
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		inputParams.weight = 1;
		input.setLayoutParams(inputParams);
		input.setTextSize(16);
		input.setTextColor(ThemeColors.textPrimary);
		input.setHintTextColor(ThemeColors.hintColor);
		input.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		input.setBackgroundColor(ThemeColors.panelBackground);
		input.setMaxLines(1);
		// A clickable row makes the input clickable but not focusable, so an EditText will not
		// take focus for typing and a tap goes to click handling instead. When clickable is false,
		// the input's existing focus settings are left as they were.
		if (clickable) {
			input.setClickable(true);
			input.setFocusable(false);
		}

		// The label is added first, so it sits on the left in the horizontal row.
		row.addView(label);
		row.addView(input);
	}

	/** 蓝色大按钮，左右留 12dp，topMarginDp 为上边距 */
	public static Button createButton(Context context, String text, View.OnClickListener listener, int topMarginDp) {
		Button button = new Button(context);
		// The button's height is fixed at 45dp and its width fills the parent minus the 12dp
		// margins on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil2.dip2px(context, 45));
		params.topMargin = DensityUtil2.dip2px(context, topMarginDp);
		params.leftMargin = DensityUtil2.dip2px(context, 12);
		params.rightMargin = DensityUtil2.dip2px(context, 12);
		button.setLayoutParams(params);
		button.setBackgroundDrawable(new BlueGradientStateDrawable(context));
		button.setText(text);
		button.setTextSize(17);
		button.setTextColor(Color.parseColor("#ffffff"));
		button.setOnClickListener(listener);
		return button;
	}

	/** 带返回键的标题栏 */
	public static View createBackButton(Context context, String title, View.OnClickListener listener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The title key is added only when the title is non-empty, so a null or empty title gives
		// BackTitleBar a map without that key.
		if (title != null && title.length() > 0) {
			map.put("title", title);
		}
		BackTitleBar titleBar = new BackTitleBar(context, map);
		titleBar.setBackOnClickListener(listener);
		return titleBar;
	}

	/** 横向分割线，高 heightPx 像素 */
	public static View createDivider(Context context, int heightPx) {
		View line = new View(context);
		// heightPx is in raw pixels, not dp: 1 is one physical pixel on any screen.
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
		line.setBackgroundColor(ThemeColors.dividerColor);
		return line;
	}

	/** 左右缩进的横向分割线（leftDp、rightDp 为缩进） */
	public static View createIndentedDivider(Context context, int heightPx, int leftDp, int rightDp) {
		View line = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
		// The indents are converted from dp, while the height stays in raw pixels.
		params.leftMargin = DensityUtil2.dip2px(context, leftDp);
		params.rightMargin = DensityUtil2.dip2px(context, rightDp);
		line.setLayoutParams(params);
		line.setBackgroundColor(ThemeColors.dividerColor);
		return line;
	}

	/** 键盘按键之间的竖线（1px） */
	public static View createKeyDivider(Context context) {
		View line = new View(context);
		// 1px wide and as tall as the parent, for use between keys in a horizontal row.
		line.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		line.setBackgroundColor(ThemeColors.dividerColor);
		return line;
	}

	/** 键盘各行之间的横线（1px） */
	public static View createRowDivider(Context context) {
		// Delegates to createDivider, so it shares that method's full width and color.
		return createDivider(context, 1);
	}
}
