/*
 * ListView with a pull-to-refresh header row and a "load more" footer that reacts to a tap or an
 * upward swipe. onTouchEvent feeds vertical moves into the header height, divided by 1.8, turns a
 * release past 60dp into a refresh, and animates the header back through the Scroller polled in
 * computeScroll. The footer text follows three flags (no more data, loading, idle), and
 * startLoadMore does nothing while loading is disabled, data has run out, a load is running or a
 * refresh is running. The list is its own scroll listener and forwards to the listener the caller
 * sets; the caller must call stopRefresh or stopLoadMore when its work ends.
 */
package com.fenbetor.ylzpayment.app.view.listView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 头部(XListViewHeader)作为第一行加入,点击位置比数据下标大1;底部为"加载更多"提示。
 * 横向滑动时回调 onLeftSlip/onRightSlip。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多的监听 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onLeftSlip();

		void onRightSlip();
	}

	/**
	 * Pull resistance: a 90-px finger move grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 300;

	/**
	 * -1 means no last Y is known yet for this gesture.
	 */
	private float mLastY = -1;
	/**
	 * The down position is kept so that, on release, the whole gesture can be measured for the
	 * slip and load-more checks.
	 */
	private float mDownX;
	private float mDownY;
	private final Scroller mScroller;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private final XListViewHeader mHeaderView;
	/** 松开刷新的高度 */
	private final int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private final TextView mFooterView;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;
	private boolean mNoMoreData = false;
	private boolean mFooterAdded = false;
	/**
	 * The smallest distance the system treats as a drag; an upward gesture must exceed it to
	 * trigger load more.
	 */
	private final int mTouchSlop;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		// Registers through super because this class overrides setOnScrollListener to only store
		// the caller's listener.
		super.setOnScrollListener(this);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderViewHeight = (int) (60 * density);

		mHeaderView = new XListViewHeader(context);
		// The header is added as a non-selectable first row, so data positions are shifted by one.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFooterView.setTextColor(Color.GRAY);
		int padding = (int) (12 * density);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Sets the footer's first text before any adapter exists.
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first setAdapter, so later adapters do not add it again.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses the header at once, with no animation.
			mHeaderView.setVisiableHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	/**
	 * 是否已没有更多数据(没有时不再加载更多)
	 */
	public void setNoMoreData(boolean noMoreData) {
		mNoMoreData = noMoreData;
		updateFooter();
	}

	public void stopRefresh() {
		// Acts only while refreshing: the header goes back to the normal state and animates
		// closed.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateFooter() {
		// When loading is disabled, the footer is hidden and its height set to zero.
		if (!mEnablePullLoad) {
			mFooterView.setVisibility(View.GONE);
			mFooterView.setText("");
			mFooterView.setHeight(0);
			return;
		}
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.setMaxHeight(Integer.MAX_VALUE);
		// No-more-data takes priority, so its text shows even while a load is marked as running.
		if (mNoMoreData) {
			mFooterView.setText("没有更多数据了");
		} else if (mPullLoading) {
			mFooterView.setText("正在加载...");
		} else {
			mFooterView.setText("查看更多");
		}
	}

	private void updateHeaderHeight(float delta) {
		// delta is added to the current height; a negative delta shrinks it.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		// While a refresh runs, the header state stays at refreshing.
		if (mEnablePullRefresh && !mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to the top while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		// Nothing to animate when the header is already closed.
		if (height == 0) {
			return;
		}
		// During a refresh, a header at or below the threshold is left as it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		// During a refresh the header settles at exactly the threshold and stays visible;
		// otherwise it closes to 0. Refreshing at 150 px with a 120-px threshold scrolls by -30.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		// The Scroller's Y holds the header height, and computeScroll applies it frame by frame.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Stops loads from overlapping each other and from running during a refresh.
		if (!mEnablePullLoad || mNoMoreData || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Catches moves whose down event was not seen here.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mDownX = ev.getRawX();
				mDownY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Pulls only while the top row is visible and either the header is already open or
				// the finger moves down.
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
				break;
			default:
				// Every other action ends tracking and runs the release checks.
				mLastY = -1;
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					// The slip check runs on up only, not on cancel.
					checkSlip(ev.getRawX() - mDownX, ev.getRawY() - mDownY);
				}
				if (getFirstVisiblePosition() == 0) {
					// A release past the threshold starts the refresh before the reset, so
					// resetHeaderHeight sees the refreshing flag and stops at the threshold.
					if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
						startRefresh();
					}
					resetHeaderHeight();
				}
				// Loads more when the last row, the footer, is visible, the list holds more than
				// the header and footer, and the finger moved up by more than the touch slop since
				// down.
				if (getLastVisiblePosition() == getCount() - 1 && getCount() > 2
						&& ev.getRawY() - mDownY < -mTouchSlop) {
					startLoadMore();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 横向滑动(横向距离大于纵向的2倍且超过 80dp)
	 */
	private void checkSlip(float dx, float dy) {
		// 80dp in pixels, 160 px at density 2: a 200-px horizontal move with 60 px vertical
		// counts, but with 120 px vertical it does not.
		float min = 80 * getResources().getDisplayMetrics().density;
		// A negative dx means the finger moved left.
		if (mListViewListener != null && Math.abs(dx) > min && Math.abs(dx) > 2 * Math.abs(dy)) {
			if (dx < 0) {
				mListViewListener.onLeftSlip();
			} else {
				mListViewListener.onRightSlip();
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Applies the animated height; postInvalidate asks for the next frame until the
			// scroller finishes.
			mHeaderView.setVisiableHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll events are passed on to the caller's listener, if one is set.
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
