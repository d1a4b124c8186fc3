/*
 * Shows a clear icon in the right compound drawable slot while the field has focus and text, and
 * clears the text when an up touch lands on that icon. updateClearIcon runs on text changes, on
 * focus changes and from setClearDrawable, which keeps the icon in step with the field. It only
 * changes the right slot and leaves the other three drawables alone.
 */
package com.fenbetor.ylzpayment.app.view.editview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenbetor.ylzpayment.R;

/**
 * 带清除按钮的输入框:获得焦点且有内容时右侧显示清除图标,点击清空内容。
 * 使用者可以设置自己的焦点监听,这里通过 onFocusChanged 处理。
 */
public class ClearEditText extends EditText {

	/** 清除的监听 */
	public interface OnClearListener {
		void onClear();
	}

	private Drawable mClearDrawable;
	private OnClearListener onClearListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// Passing the platform edit text style keeps the usual EditText look when the view is
		// created from code.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClearDrawable(R.drawable.edit_cancel_gray);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				// This runs on every edit, including setText("") from the clear tap, which hides
				// the icon again.
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 设置清除图标
	 */
	public void setClearDrawable(int drawableRes) {
		Drawable drawable = null;
		// On failure the drawable stays null, which turns the icon off because updateClearIcon
		// returns early.
		try {
			drawable = getResources().getDrawable(drawableRes);
		} catch (Exception e) {
			// 资源不存在时不显示清除图标
		}
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		} else if (drawable != null) {
			// A drawable with no intrinsic size gets a square of 1.2 times the text size: 40 px
			// text gives a 48 px square.
			int size = (int) (getTextSize() * 1.2f);
			drawable.setBounds(0, 0, size, size);
		}
		mClearDrawable = drawable;
		updateClearIcon();
	}

	public void setOnClearListener(OnClearListener onClearListener) {
		this.onClearListener = onClearListener;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown()) {
			// The tap counts only when it falls between the start of the right padding area, which
			// includes the drawable, and the plain right padding, that is, over the icon.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
				if (onClearListener != null) {
					onClearListener.onClear();
				}
				// Returning true skips the normal EditText handling of this up event.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private boolean isClearIconShown() {
		Drawable right = getCompoundDrawables()[2];
		// The check compares references, so a right drawable that a caller set is never taken for
		// the clear icon.
		return right != null && right == mClearDrawable;
	}

	/**
	 * 有焦点且有内容时显示清除图标(保留其他方向的图标)
	 */
	private void updateClearIcon() {
		if (mClearDrawable == null) {
			return;
		}
		boolean show = hasFocus() && getText() != null && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		// When the icon should be hidden, the right drawable is removed only if it is the clear
		// icon; any other right drawable stays.
		Drawable right = show ? mClearDrawable : (drawables[2] == mClearDrawable ? null : drawables[2]);
		// setCompoundDrawables is skipped when nothing changes, so most keystrokes do not reset
		// the drawables.
		if (right != drawables[2]) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}
}
