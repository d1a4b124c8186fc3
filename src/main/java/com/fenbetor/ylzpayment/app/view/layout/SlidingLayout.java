/*
 * Lays all children over each other at full size and lets the last child be dragged right from the
 * left edge using ViewDragHelper. Touches that start farther from the left than the edge width are
 * not intercepted, so only edge drags reach the helper. Each position change stores the new left
 * in mSlideLeft, which onLayout reuses so a relayout keeps the panel where it was dragged, and
 * reports left divided by width to the listener. On release the panel settles fully open or back
 * to zero, animated through computeScroll, and a shadow is drawn left of the panel while it is
 * offset.
 */
package com.fenbetor.ylzpayment.app.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑返回的容器:从左边缘向右拖动内容(最后一个子控件),
 * 通过 SlidingListener 回报滑动比例(0~1)。
 */
public class SlidingLayout extends ViewGroup {

	/** 滑动监听 */
	public interface SlidingListener {
		void onPanelSlide(View panel, float slideOffset);
	}

	private final ViewDragHelper mDragHelper;
	private SlidingListener mSlidingListener;
	private Drawable mShadowDrawable;
	private int mEdgeSize;
	private View mSlideableView;
	private int mSlideLeft;

	public SlidingLayout(Context context) {
		this(context, null);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default edge width is 20dp in pixels, for example 40 px at density 2.
		mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
		mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Only the last child, chosen in onLayout, can be captured; before the first
				// layout it is null and nothing is captured.
				return child == mSlideableView;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// Keeps the panel between 0 and the container width; left 500 on a 400-px-wide
				// view becomes 400.
				return Math.max(0, Math.min(left, getWidth()));
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getWidth();
			}

			@Override
			public void onEdgeDragStarted(int edgeFlags, int pointerId) {
				if (mSlideableView != null) {
					// A drag that starts on the tracked left edge captures the panel directly with
					// the same pointer.
					mDragHelper.captureChildView(mSlideableView, pointerId);
				}
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				// Remembered so that onLayout places the panel at this offset instead of snapping
				// it back to 0.
				mSlideLeft = left;
				if (mSlidingListener != null && getWidth() > 0) {
					// The offset is a fraction of the width: left 300 on a 400-px view gives 0.75.
					// It is skipped while the width is 0 so there is no division by zero.
					mSlidingListener.onPanelSlide(changedView, (float) left / getWidth());
				}
				invalidate();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// Any rightward velocity, or a position past half the width, settles fully open;
				// released at left 150 of 400 with no velocity, it settles back to 0.
				int finalLeft = (xvel > 0 || releasedChild.getLeft() > getWidth() / 2) ? getWidth() : 0;
				// Starts the settle animation, whose frames are driven by computeScroll.
				mDragHelper.settleCapturedViewAt(finalLeft, 0);
				invalidate();
			}
		});
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		setWillNotDraw(false);
	}

	public void setShadowResource(int resId) {
		// resId must name a drawable; invalidate shows the new shadow at once.
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSlidingListener(SlidingListener listener) {
		mSlidingListener = listener;
	}

	/**
	 * 可开始拖动的边缘宽度(像素)
	 */
	public void setEdgeSize(int edgeSize) {
		mEdgeSize = edgeSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is forced to exactly the container's size, whatever its own layout
			// params say.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The sliding panel is chosen again on every layout as the last child, so adding a child
		// changes which view slides.
		mSlideableView = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only the panel keeps its dragged offset; all other children stay at 0 behind it.
			int left = child == mSlideableView ? mSlideLeft : 0;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A down event beyond the edge width resets the helper and leaves the gesture to the
		// children, so drags that start mid-screen never slide the panel.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > mEdgeSize) {
			mDragHelper.cancel();
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDragHelper.processTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming to this view once a down reaches it.
		return true;
	}

	@Override
	public void computeScroll() {
		// Advances the settle one step and keeps asking for frames until it finishes.
		if (mDragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// The shadow is drawn only for the panel and only while it is moved right, so it never
		// shows at rest.
		if (child == mSlideableView && mShadowDrawable != null && child.getLeft() > 0) {
			// Uses the intrinsic width, or 10dp when the drawable reports none.
			int width = mShadowDrawable.getIntrinsicWidth() > 0 ? mShadowDrawable.getIntrinsicWidth()
					: (int) (10 * getResources().getDisplayMetrics().density);
			// The shadow fills the strip just left of the panel's left edge, at the panel's full
			// height.
			mShadowDrawable.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
			mShadowDrawable.draw(canvas);
		}
		return result;
	}
}
