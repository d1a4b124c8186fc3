/*
 * CompoundButton drawn wholly in onDraw as a rounded track with a white knob. Clicking toggles the
 * checked state through CompoundButton; the knob sits at the right end when checked and at the
 * left end otherwise. The default size is 52 by 30 dp.
 */
package com.fenbetor.ylzpayment.app.view.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关控件,点击切换选中状态
 */
public class Switch extends CompoundButton {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public Switch(Context context) {
		this(context, null);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Removes the default button drawable and the background so that only the custom drawing
		// shows.
		setButtonDrawable(null);
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize uses the 52dp default under wrap_content but honours an exact size or a
		// smaller limit from the parent.
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// A radius of half the height gives fully rounded ends.
		float radius = height / 2f;
		mRect.set(0, 0, width, height);
		mPaint.setColor(isChecked() ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		// Knob inset: at a 30-px height the knob radius is 15 - 2 = 13 px.
		float margin = height / 15f;
		// The knob's center is one radius in from the end that matches the state.
		float cx = isChecked() ? width - radius : radius;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, radius - margin, mPaint);
	}
}
