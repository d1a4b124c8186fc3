/*
 * Wraps LazyViewPager with one flag. When the flag is false, both touch hooks return false before
 * reaching the parent, so a swipe can neither start nor continue a page change.
 */
package com.fenbetor.ylzpayment.app.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 LazyViewPager
 */
public class XViewPager extends LazyViewPager {

	/**
	 * Starts true, so a new pager swipes like its parent until setEnableScroll(false) is called.
	 */
	private boolean enableScroll = true;

	public XViewPager(Context context) {
		super(context);
	}

	public XViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否允许手势滑动切换页面
	 */
	public void setEnableScroll(boolean enableScroll) {
		this.enableScroll = enableScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so while scrolling is off the parent never sees the event at all.
		return enableScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return enableScroll && super.onTouchEvent(ev);
	}
}
