/*
 * An EditText that shows a clear icon in its right compound-drawable slot only when clearing is
 * enabled, the field has focus and its text is not empty. Tapping that icon area empties the text.
 * Text changes, focus changes and setClearable all route to updateClearIcon, which works out
 * visibility from scratch each time.
 */
package com.fenbetor.ylzpayment.sdk.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;


/**
 * 带清除图标的输入框：获得焦点且有内容时右侧显示清除图标，点击清空。
 * 左、上、下的 compound drawable 保持调用方设置的不变。
 */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;
	private boolean clearable = true;

	public ClearEditText(Context context) {
		super(context);
		clearDrawable = new BitmapDrawable(context.getResources(),
				new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/crop_ic_cancel.png"));
		int size = DensityUtil2.dip2px(context, 16);
		// setCompoundDrawables draws a drawable at its own bounds, so they are fixed here at 16dp
		// square. Without them the icon would have zero size.
		clearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lift counts, and only while the clear icon is the one shown, so the area
		// of a hidden icon behaves like normal text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable) {
			// The tap area runs from the start of the total right padding, which contains the
			// icon, to the view's right edge. For example, width 300 and right padding 40 accept x
			// from 260 to 300.
			int left = getWidth() - getTotalPaddingRight();
			if (event.getX() >= left && event.getX() <= getWidth()) {
				// Clearing fires onTextChanged, which then hides the icon. Returning true keeps
				// EditText from also handling the lift.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/** false 时不显示清除图标 */
	public void setClearable(boolean clearable) {
		this.clearable = clearable;
		updateClearIcon();
	}

	private void updateClearIcon() {
		// Returns early while clearDrawable is not yet assigned, for example if a text or focus
		// callback runs before the constructor sets it.
		if (clearDrawable == null) {
			return;
		}
		boolean visible = clearable && hasFocus() && getText() != null && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = visible ? clearDrawable : null;
		// Compound drawables are reset only on a real change, and the left, top and bottom
		// drawables set by the caller are passed back in unchanged.
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}
}
