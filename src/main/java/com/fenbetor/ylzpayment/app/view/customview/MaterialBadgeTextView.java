/*
 * Shows a label over a rounded GradientDrawable and redirects setBackgroundColor so it recolors
 * that shape instead of replacing the background.
 */
package com.fenbetor.ylzpayment.app.view.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆角背景的标签文字;setBackgroundColor 设置的是圆角背景的颜色
 */
public class MaterialBadgeTextView extends TextView {

	/**
	 * Field initializers run only after the TextView constructor returns, so this is still null
	 * during that constructor.
	 */
	private final GradientDrawable mBackground = new GradientDrawable();

	public MaterialBadgeTextView(Context context) {
		this(context, null);
	}

	public MaterialBadgeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
		// The corner radius is 8 dp, and the padding is 6 dp left and right and 1 dp top and
		// bottom.
		mBackground.setCornerRadius(8 * density);
		setBackground(mBackground);
	}

	@Override
	public void setBackgroundColor(int color) {
		if (mBackground == null) {
			// 父类构造中调用时
			super.setBackgroundColor(color);
			return;
		}
		mBackground.setColor(color);
		// The shape is set again after recoloring, so the view shows it even if another background
		// had replaced it.
		setBackground(mBackground);
	}
}
