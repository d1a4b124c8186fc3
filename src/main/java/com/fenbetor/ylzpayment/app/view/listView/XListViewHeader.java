/*
 * Pull-to-refresh header whose inflated container starts at zero height and is grown or shrunk by
 * callers through setVisiableHeight. setState swaps between an arrow and a progress bar and
 * changes the hint text for the normal, ready and refreshing states.
 */
package com.fenbetor.ylzpayment.app.view.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

/**
 * @ClassName XListView的Header区域
 */
public class XListViewHeader extends LinearLayout {
	/**
	 * 显示正常状态
	 */
	public final static int STATE_NORMAL = 0;
	/**
	 * 显示松开刷新状态
	 */
	public final static int STATE_READY = 1;
	/**
	 * 显示刷新中状态
	 */
	public final static int STATE_REFRESHING = 2;
	/**
	 * Inflated header content. setVisiableHeight resizes this container, not the outer view.
	 */
	private LinearLayout mContainer;
	/**
	 * 箭头
	 */
	private ImageView mArrowImageView;
	/**
	 * ProgressBar控件
	 */
	private ProgressBar mProgressBar;
	/**
	 * 正常状态文字提示
	 */
	private TextView mHintTextView;
	/**
	 * 用来记录当前的状态
	 */
	private int mState = STATE_NORMAL;

	/** 动画时长 */
	private final int ROTATE_ANIM_DURATION = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * @构造方法 @param @param context @param attrs
	 */
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * @初始化界面 @param @param context
	 */
	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		// Inflated with a null parent, so the zero-height LayoutParams passed to addView below are
		// the ones that take effect.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		try {
			addView(mContainer, lp);
		} catch (Exception e) {
		}
		// Bottom gravity keeps the container pinned to the lower edge while its height changes.
		setGravity(Gravity.BOTTOM);
		// The children are looked up only after the container has been added, so findViewById on
		// this view can reach them.
		mArrowImageView = (ImageView)findViewById(R.id.ivHeaderArrow);
		mHintTextView = (TextView)findViewById(R.id.tvHeaderHint);
		mProgressBar = (ProgressBar)findViewById(R.id.pbHeaderProgressbar);
	}
	/**
	 * @设置状态 @param @param state
	 */
	public void setState(int state) {
		// A repeated state returns early, so visibility and text are not set again.
		if (state == mState)
			return;
		// Only the refreshing state shows the spinner. Normal, ready and any other value show the
		// arrow.
		if (state == STATE_REFRESHING) {
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
			case STATE_NORMAL:
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mHintTextView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
			// An unknown value leaves the text unchanged but is still stored in mState.
			default:
		}
		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so a height of -15 becomes 0.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	/**
	 * This is the laid-out height, which can lag a value just passed to setVisiableHeight until
	 * the next layout pass.
	 */
	public int getVisiableHeight() {
		return mContainer.getHeight();
	}
}
