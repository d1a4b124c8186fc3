/*
 * Draws a vertical index of 26 letters plus "#" and turns the vertical position of a finger into
 * one of those entries. dispatchTouchEvent maps the y position to an index. When the index
 * changes, it notifies the listener, updates the optional dialog TextView and stores the index in
 * choose, which onDraw highlights. Lifting or cancelling clears the highlight and hides the
 * dialog.
 */
package com.fenbetor.ylzpayment.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z 字母索引条,触摸时回调当前字母,并在 setTextView 设置的控件中显示该字母
 */
public class SideBar extends View {

	/**
	 * This order fixes both the drawing rows and the index computed from the touch position; there
	 * are 27 entries.
	 */
	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * This holds the index of the highlighted entry, or -1 when none is touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each entry gets an equal slice of the view height.
		float singleHeight = height / (float) LETTERS.length;
		// Text is 80% of a slice, capped at 14 sp: a height of 540 px gives 20 px slices and 16 px
		// text unless 14 sp is smaller.
		float textSize = Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits half a text size below the slice center, which roughly centers the
			// glyph vertically.
			float yPos = singleHeight * i + singleHeight / 2 + textSize / 2;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// The paint is reset so settings from this entry do not carry over; every setting is
			// applied again at the top of the loop.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// With height 540 and y 100, the index is 100/540*27 = 5.0, which gives "F". Any y past
		// the bottom gives 27 or more and is rejected below. The cast truncates toward zero, so a
		// y just above the top still maps to 0.
		final int touchedIndex = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				choose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;
			// Down and move events both land here, and the background is tinted while the finger
			// is down.
			default:
				setBackgroundColor(Color.parseColor("#22000000"));
				// The callback fires only when the index changes, so moving within one slice
				// causes no repeated callbacks.
				if (oldChoose != touchedIndex && touchedIndex >= 0 && touchedIndex < LETTERS.length) {
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[touchedIndex]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(LETTERS[touchedIndex]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					choose = touchedIndex;
					invalidate();
				}
				break;
		}
		// The method always returns true, so the view keeps receiving the whole gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
