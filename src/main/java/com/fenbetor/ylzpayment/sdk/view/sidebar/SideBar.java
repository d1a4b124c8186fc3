/*
 * A vertical strip that draws the 27 entries of LETTERS in equal bands and turns a touch's
 * vertical position into a band index. When the touched band changes, it calls the listener and
 * shows that letter in the optional overlay TextView. On release or cancel it clears the highlight
 * and hides the overlay. choose links touch handling to drawing, which colors the chosen band.
 */
package com.fenbetor.ylzpayment.sdk.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

/**
 * 列表右侧的 A-Z/# 索引条，触摸时回调当前字母，并在 TextView 中间显示
 */
public class SideBar extends View {
	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	public interface LetterTouchListener {
		void onTouchingLetterChanged(String s);
	}

	private LetterTouchListener listener;
	private TextView textView;
	/**
	 * Index of the highlighted entry, or -1 when no finger is down.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(DensityUtil2.dip2px(context, 12));
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Without an exact height, the bar asks for 18dp per entry, capped at the AT_MOST size
			// when one is given.
			int wanted = DensityUtil2.dip2px(getContext(), 18) * LETTERS.length;
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#17b4eb") : Color.parseColor("#666666"));
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits at the bottom of each band. For example, height 540 gives bands of
			// 20, and entry 0 is drawn at y = 20.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Maps y to a band by its share of the height. For example, y = 100 in a 540-tall bar
		// gives (int)(100 / 540 * 27) = 5, entry F. A y below the bottom edge gives 27 or more and
		// is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// The listener and overlay are updated only when the band changes, so moving within one
		// band triggers nothing.
		if (index != choose && index >= 0 && index < LETTERS.length) {
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
			choose = index;
			invalidate();
		}
		// super is never called, so onTouchEvent and click listeners are bypassed, and every
		// event, the first down included, counts as handled.
		return true;
	}
}
