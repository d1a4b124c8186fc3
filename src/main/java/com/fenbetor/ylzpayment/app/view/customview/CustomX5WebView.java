/*
 * Extends the SDK WebView so that an enclosing SwipeRefreshLayout decides from the page's own
 * scroll offset whether the child can scroll up. Pull-to-refresh therefore starts only when that
 * offset is zero.
 */
package com.fenbetor.ylzpayment.app.view.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 网页控件;放在 SwipeRefreshLayout 中时,只有网页滚动到顶部才允许下拉刷新
 */
public class CustomX5WebView extends WebView {

	public CustomX5WebView(Context context) {
		super(context);
	}

	public CustomX5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置外层的下拉刷新控件
	 */
	public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		// A null layout is ignored and nothing is installed.
		if (swipeRefreshLayout == null) {
			return;
		}
		swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
				// The check reads the web content's scroll position, not the child argument that
				// the parent passes in.
				return getWebScrollY() > 0;
			}
		});
	}
}
