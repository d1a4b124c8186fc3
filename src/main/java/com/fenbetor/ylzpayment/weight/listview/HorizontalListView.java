/*
 * Lays out adapter views in one row along a horizontal content coordinate. mScrollPos is the
 * content x at the viewport's left padding. The children held at any time are a contiguous run of
 * adapter positions starting at mFirstPosition, and the first of them starts at content x
 * mFirstLeft. Gestures only change mScrollPos or start the Scroller, then request layout. onLayout
 * does the real work: it drops children that have left the viewport, adds ones that have entered,
 * clamps the scroll range and places the children. Data changes reach it through the registered
 * observer.
 */
package com.fenbetor.ylzpayment.weight.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：子项从左到右排列，手指拖动或甩动滚动，点击回调 OnItemClickListener。
 * 只创建可见范围内的子项。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /** 当前滚动位置(像素) */
    private int mScrollPos = 0;
    /** 最大滚动位置，最后一项摆出来之前未知 */
    private int mMaxScrollPos = Integer.MAX_VALUE;
    /** 第一个子 View 对应的 adapter 位置与它的左边(以内容起点计) */
    private int mFirstPosition = 0;
    private int mFirstLeft = 0;
    /**
     * Set by the observer so that the next onLayout rebuilds the children from position 0 while
     * keeping mScrollPos.
     */
    private boolean mDataChanged = false;
    private Scroller mScroller;
    private GestureDetector mGesture;
    private final Rect mTouchRect = new Rect();

    /**
     * onChanged keeps the scroll position and only marks the children as stale. onInvalidated
     * drops everything and goes back to the start.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    /**
     * Posted during a fling so that layout runs again on a later pass and keeps reading the
     * Scroller.
     */
    private final Runnable mRequestLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling as soon as a finger lands. Returning true lets the detector go
                // on to report scrolls and flings for this gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which moves the content left
                // and raises mScrollPos. The range is clamped later, in onLayout.
                mScrollPos += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // While the end of the content is unknown, the fling bound is Integer.MAX_VALUE /
                // 2. onLayout clamps to the real end once the last item has been placed.
                int max = mMaxScrollPos == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxScrollPos;
                // Velocity is negated because a rightward fling moves back toward the start, which
                // lowers the scroll position.
                mScroller.fling(mScrollPos, 0, (int) -velocityX, 0, 0, max, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mTouchRect);
                    if (mTouchRect.contains((int) e.getX(), (int) e.getY())) {
                        // Children are contiguous adapter positions, so child i maps to position
                        // mFirstPosition + i.
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void reset() {
        // The in-layout removal asks for no extra layout. Scroll position, range and first item
        // all start over.
        removeAllViewsInLayout();
        mScrollPos = 0;
        mMaxScrollPos = Integer.MAX_VALUE;
        mFirstPosition = 0;
        mFirstLeft = 0;
        mScroller.forceFinished(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes trigger layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so there is never a selected view, and setSelection below does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Without an exact height, the view takes the first item's unconstrained height plus
        // vertical padding. For example, a 48px item with padding 8 + 8 gives 64, which an AT_MOST
        // of 50 cuts to 50.
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // 高度不定时取第一项的高度
            View first = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, null, this);
            measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void measureItem(View child, int heightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // Items without layout params default to wrap-content width and match-parent height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        // A positive width is used exactly. Wrap-content and match-parent widths are both measured
        // unconstrained, because the row has no fixed width to share.
        int widthSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private View addItem(int position, int index) {
        // A null convertView means each added item is a fresh view from the adapter; nothing is
        // recycled.
        View child = mAdapter.getView(position, null, this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends and index 0 prepends. Passing true avoids asking for another layout
        // while one is already running.
        addViewInLayout(child, index, lp, true);
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // A match-parent height takes exactly the content height, a fixed height is used as given,
        // and wrap-content may use up to the content height.
        int heightSpec = lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
                : lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
        measureItem(child, heightSpec);
        return child;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // 数据变了：保留滚动位置，重新从头摆放
            removeAllViewsInLayout();
            mFirstPosition = 0;
            mFirstLeft = 0;
            mMaxScrollPos = Integer.MAX_VALUE;
            mDataChanged = false;
        }
        // Advances a running fling and takes its current x as the scroll position.
        if (mScroller.computeScrollOffset()) {
            mScrollPos = mScroller.getCurrX();
        }
        // The start is a hard stop: overscrolling left pins the position at 0 and ends the fling.
        if (mScrollPos < 0) {
            mScrollPos = 0;
            mScroller.forceFinished(true);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int count = mAdapter.getCount();

        // 移出左右两侧看不见的子项
        while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= mScrollPos) {
            // Moves mFirstLeft and mFirstPosition past each dropped leading child whose right edge
            // is at or left of mScrollPos, so they still describe the new first child.
            mFirstLeft += getChildAt(0).getMeasuredWidth();
            removeViewInLayout(getChildAt(0));
            mFirstPosition++;
        }
        // rightEdge becomes the content x just past the last held child.
        int rightEdge = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            rightEdge += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            // A trailing child stays if its left edge, rightEdge minus its width, is inside the
            // viewport. Otherwise it lies wholly to the right of the view and is dropped.
            if (rightEdge - last.getMeasuredWidth() < mScrollPos + width) {
                break;
            }
            rightEdge -= last.getMeasuredWidth();
            removeViewInLayout(last);
        }
        if (getChildCount() == 0) {
            // 全部移出(如快速滚动)：从头摆放到当前位置
            mFirstPosition = 0;
            // Starting again from position 0 works because the fill loop below skips forward past
            // items that end left of the viewport.
            mFirstLeft = 0;
            rightEdge = 0;
        }
        // 向右补
        int next = mFirstPosition + getChildCount();
        // Worked case: items 100 wide, content width 250, scroll 130, nothing held. Item 0 ends at
        // 100, which is not past 130, so it is removed and mFirstLeft becomes 100. Items 1 to 3
        // are then kept, until rightEdge 400 reaches 380.
        while (rightEdge < mScrollPos + width && next < count) {
            View child = addItem(next, -1);
            rightEdge += child.getMeasuredWidth();
            next++;
            if (rightEdge <= mScrollPos) {
                // 仍在左侧看不见的范围内
                mFirstLeft = rightEdge;
                removeViewInLayout(child);
                mFirstPosition = next;
            }
        }
        // Reaching the last adapter item fixes the scroll range at the last item's right edge
        // minus the viewport width. The range is 0 when everything fits.
        if (next >= count) {
            mMaxScrollPos = Math.max(0, rightEdge - width);
            if (mScrollPos > mMaxScrollPos) {
                mScrollPos = mMaxScrollPos;
                mScroller.forceFinished(true);
            }
        }
        // 向左补
        while (mFirstLeft > mScrollPos && mFirstPosition > 0) {
            // Prepends earlier items while a gap is left before the first child, for example after
            // scrolling back toward the start.
            View child = addItem(mFirstPosition - 1, 0);
            mFirstPosition--;
            mFirstLeft -= child.getMeasuredWidth();
        }
        // 摆放
        int childLeft = getPaddingLeft() + mFirstLeft - mScrollPos;
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        // A running fling schedules layout again until the Scroller finishes.
        if (!mScroller.isFinished()) {
            post(mRequestLayout);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, then the gesture detector. The event counts as handled if
        // either of them used it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
