/*
 * ViewPager whose type LazyFragmentPagerAdapter checks to learn the current item. It registers one
 * internal ViewPager listener in the constructor, and that listener relays each page change
 * callback to the single listener of this class's own interface when one is set.
 */
package com.fenbetor.ylzpayment.app.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面懒加载的 ViewPager:配合 LazyFragmentPagerAdapter,页面在被选中时才创建。
 */
public class LazyViewPager extends ViewPager {

	/** 页面切换监听 */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/**
	 * Holds only one listener: setting a new one replaces the old, and null stops forwarding.
	 */
	private OnPageChangeListener mOnPageChangeListener;

	public LazyViewPager(Context context) {
		this(context, null);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered once here so the relay is in place before any listener is set.
		addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}
}
