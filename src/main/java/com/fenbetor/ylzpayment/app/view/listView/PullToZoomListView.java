/*
 * Adds a framed ImageView of fixed height as a non-selectable first header and enlarges it when
 * the list is pulled down at the top. onTouchEvent tracks raw Y between move events and grows the
 * header by half of each downward step while the header row is fully in view, consuming those
 * moves. On up or cancel the height animates back to the base 180dp over 200 ms. setHeaderHeight
 * never lets the height drop below the base.
 */
package com.fenbetor.ylzpayment.app.view.listView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 顶部带图片的列表,在顶部下拉时图片放大,松开后恢复
 */
public class PullToZoomListView extends ListView {

	private final FrameLayout mHeaderContainer;
	private final ImageView mHeaderImage;
	private final int mHeaderHeight;
	/**
	 * -1 marks that no previous Y is known for the current gesture.
	 */
	private float mLastY = -1;

	public PullToZoomListView(Context context) {
		this(context, null);
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (180 * context.getResources().getDisplayMetrics().density);
		mHeaderContainer = new FrameLayout(context);
		mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
		mHeaderImage = new ImageView(context);
		mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mHeaderContainer.addView(mHeaderImage, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addHeaderView(mHeaderContainer, null, false);
	}

	/**
	 * 顶部的图片
	 */
	public ImageView getHeaderView() {
		return mHeaderImage;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Clamped to the base height, so upward moves on a stretched header only shrink it back to
		// the base.
		lp.height = Math.max(mHeaderHeight, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no down seen here starts tracking on this event with a delta of 0.
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float delta = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				int height = mHeaderContainer.getLayoutParams().height;
				// Stretches only while the header row is first and not scrolled off; once
				// stretched, upward moves shrink it before the list scrolls.
				if (getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= 0
						&& (delta > 0 || height > mHeaderHeight)) {
					// Half of the finger movement: a 40-px pull adds 20 px.
					setHeaderHeight((int) (height + delta / 2));
					// Consumes the move so the list does not scroll at the same time.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				int current = mHeaderContainer.getLayoutParams().height;
				if (current > mHeaderHeight) {
					// Eases from the stretched height back to the base height.
					ValueAnimator animator = ValueAnimator.ofInt(current, mHeaderHeight);
					animator.setDuration(200);
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							setHeaderHeight((Integer) animation.getAnimatedValue());
						}
					});
					animator.start();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
