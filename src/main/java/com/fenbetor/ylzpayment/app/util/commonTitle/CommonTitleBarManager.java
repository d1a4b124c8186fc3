/*
 * Builds a title bar entirely in code and attaches it to a given parent. The Builder collects
 * icons, listeners and flags. build() creates a vertical container holding a fixed-height
 * RelativeLayout row plus a one-pixel divider, wires the left, middle and right areas, and inserts
 * the result into the parent. The returned manager only exposes the created views, so callers can
 * change them later, for example to show the close text or change the right label.
 */
package com.fenbetor.ylzpayment.app.util.commonTitle;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

/**
 * 代码构建的通用标题栏:左侧返回图标(及网页用的"关闭")、中间自定义控件、右侧图标或文字、底部分割线。
 * 用 Builder 设置后 build(),标题栏加入父容器(若父容器第一个子控件是状态栏占位条,则加在它后面)。
 */
public class CommonTitleBarManager {

	/**
	 * These fields are filled only by Builder.build(); the private constructor keeps a manager
	 * from existing without them.
	 */
	private LinearLayout titleBar;
	private View leftView;
	private View closeView;
	private FrameLayout middlerRootView;
	private View middlerView;
	private LinearLayout rightRootView;
	private View rightView;

	private CommonTitleBarManager() {
	}

	public View getTitleBar() {
		return titleBar;
	}

	public View getLeftView() {
		return leftView;
	}

	public View getCloseView() {
		return closeView;
	}

	public View getMiddlerRootView() {
		return middlerRootView;
	}

	/**
	 * 中间控件,按给定的类型返回;未设置时返回 null
	 */
	public <T extends View> T getMiddlerView(Class<T> clazz) {
		// The cast throws ClassCastException if the middle view is not of the requested type.
		return middlerView == null ? null : clazz.cast(middlerView);
	}

	public View getRightView() {
		return rightView;
	}

	public View getRightRootView() {
		return rightRootView;
	}

	/**
	 * 设置右侧文字(右侧为文字时)
	 */
	public void setRightTextView(String text) {
		// Does nothing when the right side was built as an image, that is, when showRightTextView
		// was not called.
		if (rightView instanceof TextView) {
			((TextView) rightView).setText(text);
		}
	}

	public static class Builder {
		private final ViewGroup parent;
		/**
		 * -1 means unset; build() applies the drawables and the color only when the value is
		 * greater than zero.
		 */
		private int leftDrawable = -1;
		private int rightDrawable = -1;
		private int backgroundColor = -1;
		private View middlerView;
		private View.OnClickListener leftClickListener;
		private View.OnClickListener rightClickListener;
		private View.OnClickListener closeClickListener;
		private String rightText;
		/**
		 * The right area starts hidden and becomes visible only through setRightDrawable,
		 * showRightTextView or showRightView.
		 */
		private boolean showRight = false;
		private boolean showLine = true;
		private boolean showLeft = true;

		/**
		 * The parent must be a ViewGroup, otherwise this cast throws ClassCastException.
		 */
		public Builder(View parent) {
			this.parent = (ViewGroup) parent;
		}

		public Builder setLeftDrawable(int drawableRes) {
			this.leftDrawable = drawableRes;
			return this;
		}

		public Builder setRightDrawable(int drawableRes) {
			this.rightDrawable = drawableRes;
			this.showRight = true;
			return this;
		}

		/**
		 * @param colorRes 颜色资源
		 */
		public Builder setBackgroundColor(int colorRes) {
			// build() resolves this value with getResources().getColor and falls back to white
			// when it is left unset.
			this.backgroundColor = colorRes;
			return this;
		}

		public Builder setMiddlerView(View view) {
			this.middlerView = view;
			return this;
		}

		public Builder setLeftClickListener(View.OnClickListener listener) {
			this.leftClickListener = listener;
			return this;
		}

		public Builder setRightClickListener(View.OnClickListener listener) {
			this.rightClickListener = listener;
			return this;
		}

		public Builder setCloseClickListener(View.OnClickListener listener) {
			this.closeClickListener = listener;
			return this;
		}

		/**
		 * 右侧显示文字
		 */
		public Builder showRightTextView(String text) {
			this.rightText = text;
			this.showRight = true;
			return this;
		}

		public Builder showRightView() {
			this.showRight = true;
			return this;
		}

		/** 隐藏底部分割线 */
		public Builder hidenTitleLine() {
			// Same effect as hidenSpliteLine.
			this.showLine = false;
			return this;
		}

		/** 隐藏底部分割线 */
		public Builder hidenSpliteLine() {
			this.showLine = false;
			return this;
		}

		public Builder hidenLeftView() {
			this.showLeft = false;
			return this;
		}

		public CommonTitleBarManager build() {
			Context context = parent.getContext();
			CommonTitleBarManager manager = new CommonTitleBarManager();
			// Row height comes from R.dimen.title_height; padding is 12dp converted to pixels by
			// dp(), for example 24px at density 2.0.
			int height = context.getResources().getDimensionPixelSize(R.dimen.title_height);
			int padding = dp(context, 12);

			LinearLayout titleBar = new LinearLayout(context);
			titleBar.setOrientation(LinearLayout.VERTICAL);
			titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			titleBar.setBackgroundColor(backgroundColor > 0 ? context.getResources().getColor(backgroundColor) : Color.WHITE);

			RelativeLayout bar = new RelativeLayout(context);
			// The row gets the fixed height, while the outer vertical layout wraps the row and the
			// divider below it.
			titleBar.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

			// 左侧:返回 + 关闭
			LinearLayout leftRoot = new LinearLayout(context);
			leftRoot.setOrientation(LinearLayout.HORIZONTAL);
			leftRoot.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
			bar.addView(leftRoot, leftParams);

			ImageView left = new ImageView(context);
			left.setPadding(padding, 0, padding, 0);
			left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if (leftDrawable > 0) {
				left.setImageResource(leftDrawable);
			}
			// hidenLeftView uses GONE, so the close text moves up to the left edge.
			left.setVisibility(showLeft ? View.VISIBLE : View.GONE);
			if (leftClickListener != null) {
				left.setOnClickListener(leftClickListener);
			}
			leftRoot.addView(left, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			manager.leftView = left;

			// The close text starts hidden; callers reveal it through getCloseView().
			TextView close = new TextView(context);
			close.setText("关闭");
			close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			close.setGravity(Gravity.CENTER);
			close.setPadding(0, 0, padding, 0);
			// Text colors follow the middle view when it is a TextView and are read once at build
			// time; otherwise they are black.
			close.setTextColor(textColor(middlerView));
			close.setVisibility(View.GONE);
			if (closeClickListener != null) {
				close.setOnClickListener(closeClickListener);
			}
			leftRoot.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			manager.closeView = close;

			// 右侧:图标或文字
			// 右侧控件被隐藏时,右侧区域不响应点击
			final View[] rightHolder = new View[1];
			LinearLayout rightRoot = new LinearLayout(context) {
				@Override
				public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
					// Returning false while the right child is not visible makes the whole right
					// area ignore touches. Hiding just the child through getRightView() therefore
					// also disables the click listener set on the container.
					return rightHolder[0] != null && rightHolder[0].getVisibility() == View.VISIBLE
							&& super.dispatchTouchEvent(ev);
				}
			};
			rightRoot.setOrientation(LinearLayout.HORIZONTAL);
			rightRoot.setGravity(Gravity.CENTER_VERTICAL);
			rightRoot.setId(View.generateViewId());
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
			bar.addView(rightRoot, rightParams);
			View right;
			// Text wins over the drawable: if showRightTextView was called, the right side is a
			// TextView even when a drawable is also set.
			if (rightText != null) {
				TextView tv = new TextView(context);
				tv.setText(rightText);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(textColor(middlerView));
				tv.setGravity(Gravity.CENTER);
				right = tv;
			} else {
				// Without text, an ImageView is created even when no drawable was given, so the
				// right area can exist but be empty.
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				if (rightDrawable > 0) {
					iv.setImageResource(rightDrawable);
				}
				right = iv;
			}
			right.setPadding(padding, 0, padding, 0);
			rightHolder[0] = right;
			rightRoot.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rightRoot.setVisibility(showRight ? View.VISIBLE : View.GONE);
			if (rightClickListener != null) {
				// The listener goes on the container rather than the child, so the padding around
				// the icon or text is also clickable.
				rightRoot.setOnClickListener(rightClickListener);
			}
			manager.rightRootView = rightRoot;
			manager.rightView = right;

			// 中间
			FrameLayout middleRoot = new FrameLayout(context);
			RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			middleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The 80dp side margins keep the centered middle view clear of the left and right
			// areas, and a wide middle view is limited to the space between them.
			middleParams.leftMargin = dp(context, 80);
			middleParams.rightMargin = dp(context, 80);
			bar.addView(middleRoot, middleParams);
			if (middlerView != null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				middleRoot.addView(middlerView, params);
			}
			manager.middlerRootView = middleRoot;
			manager.middlerView = middlerView;

			// 底部分割线
			View line = new View(context);
			line.setBackgroundColor(context.getResources().getColor(R.color.bg_line));
			line.setVisibility(showLine ? View.VISIBLE : View.GONE);
			// A height of 1 is in pixels, so the divider stays one pixel thick at every density.
			titleBar.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

			manager.titleBar = titleBar;
			parent.addView(titleBar, insertIndex());
			return manager;
		}

		/**
		 * 父容器第一个子控件若是状态栏占位条(无 id、无子控件的 LinearLayout),标题栏加在它后面
		 */
		private int insertIndex() {
			// The check is exact: a LinearLayout subclass, one with an id, or one with children
			// does not count, and in those cases the bar is placed first.
			if (parent.getChildCount() > 0) {
				View first = parent.getChildAt(0);
				if (first.getClass() == LinearLayout.class && first.getId() == View.NO_ID
						&& ((LinearLayout) first).getChildCount() == 0) {
					return 1;
				}
			}
			return 0;
		}

		private static int textColor(View middle) {
			if (middle instanceof TextView) {
				return ((TextView) middle).getCurrentTextColor();
			}
			return Color.BLACK;
		}

		private static int dp(Context context, float dp) {
			// Adding 0.5 before truncating rounds to the nearest pixel; for example, 12dp at
			// density 1.3 is 15.6, plus 0.5 is 16.1, truncated to 16.
			return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
