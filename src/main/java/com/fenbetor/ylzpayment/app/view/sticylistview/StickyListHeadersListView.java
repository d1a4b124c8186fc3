/*
 * Wraps an XListView in a FrameLayout together with an overlay pinned at the top that shows the
 * header of the group holding the first visible data row. setAdapter wraps the caller's adapter in
 * AdapterWrapper, which puts each group's header above that group's first row inside a vertical
 * LinearLayout. The list's scroll callback drives updateStickyHeader, which rebuilds the overlay
 * only when the group id changes. Layout changes of the overlay call updateListPadding, which
 * pushes the list down by the overlay's height when the list should not draw under it.
 */
package com.fenbetor.ylzpayment.app.view.sticylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenbetor.ylzpayment.app.view.listView.XListView;

/**
 * 分组头悬停的列表:内部是一个 XListView(getWrappedList),每组第一项上方显示分组头,
 * 列表顶部悬停当前分组的头。点击位置与内部 XListView 相同(含刷新头一行)。
 */
public class StickyListHeadersListView extends FrameLayout {

	private final XListView mList;
	private final FrameLayout mHeaderContainer;
	private StickyListHeadersAdapter mAdapter;
	private boolean mAreHeadersSticky = true;
	private boolean mDrawingListUnderStickyHeader = true;
	/**
	 * Long.MIN_VALUE means no header is shown; it is reset whenever the overlay is cleared.
	 */
	private long mHeaderId = Long.MIN_VALUE;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new XListView(context);
		// The list is added first so the header container, added second, draws on top of it.
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeaderContainer = new FrameLayout(context);
		addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHeaderContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Recomputes the top padding whenever the overlay's size changes, for example when
				// a taller header arrives.
				updateListPadding();
			}
		});
		// XListView stores this as its forwarded listener; a listener set later through
		// getWrappedList replaces it and stops sticky updates.
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader(firstVisibleItem);
			}
		});
	}

	public ListView getWrappedList() {
		return mList;
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		mAdapter = adapter;
		// Clears the overlay so a header from the previous adapter is not kept.
		mHeaderId = Long.MIN_VALUE;
		mHeaderContainer.removeAllViews();
		mList.setAdapter(adapter == null ? null : new AdapterWrapper(adapter));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
		// Clipping to padding is turned on only when the list sits below the overlay.
		mList.setClipToPadding(!drawingListUnderStickyHeader);
		updateListPadding();
	}

	private void updateListPadding() {
		int top = mDrawingListUnderStickyHeader || mHeaderContainer.getVisibility() != View.VISIBLE
				? 0 : mHeaderContainer.getHeight();
		// Skips setPadding when nothing changed, since it would request another layout.
		if (mList.getPaddingTop() != top) {
			mList.setPadding(mList.getPaddingLeft(), top, mList.getPaddingRight(), mList.getPaddingBottom());
		}
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		mHeaderContainer.setVisibility(areHeadersSticky ? View.VISIBLE : View.GONE);
		updateListPadding();
		// Refreshes the overlay right away instead of waiting for the next scroll.
		updateStickyHeader(mList.getFirstVisiblePosition());
	}

	/**
	 * 悬停显示第一个可见数据项所在分组的头
	 */
	private void updateStickyHeader(int firstVisibleItem) {
		if (!mAreHeadersSticky || mAdapter == null) {
			return;
		}
		// Converts a list position to an adapter position: with one refresh header, a first
		// visible item of 3 is data row 2.
		int position = firstVisibleItem - mList.getHeaderViewsCount();
		// 下拉刷新头还可见时不悬停
		if (position < 0 || position >= mAdapter.getCount()) {
			// The same range check also catches the footer row.
			if (mHeaderContainer.getChildCount() > 0) {
				mHeaderContainer.removeAllViews();
				mHeaderId = Long.MIN_VALUE;
			}
			return;
		}
		long headerId = mAdapter.getHeaderId(position);
		// Rebuilds only when the group changes, or when the overlay is empty after being cleared.
		if (headerId != mHeaderId || mHeaderContainer.getChildCount() == 0) {
			mHeaderId = headerId;
			mHeaderContainer.removeAllViews();
			// A null convertView makes the adapter create a fresh header instead of reusing the
			// one inside a list row.
			View header = mAdapter.getHeaderView(position, null, mHeaderContainer);
			if (header != null) {
				mHeaderContainer.addView(header);
			}
		}
	}

	/**
	 * 每组第一项上方加上分组头
	 */
	private class AdapterWrapper implements ListAdapter {
		private final StickyListHeadersAdapter delegate;

		AdapterWrapper(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout wrapper;
			View oldItem = null;
			// Reuses only wrappers made here, which carry this class object as their tag.
			if (convertView instanceof LinearLayout && convertView.getTag() == AdapterWrapper.class) {
				wrapper = (LinearLayout) convertView;
				// The last child is the old item view, handed back to the delegate as its
				// convertView; the header is dropped and added again if needed.
				oldItem = wrapper.getChildAt(wrapper.getChildCount() - 1);
				wrapper.removeAllViews();
			} else {
				wrapper = new LinearLayout(getContext());
				wrapper.setOrientation(LinearLayout.VERTICAL);
				wrapper.setTag(AdapterWrapper.class);
			}
			// A row gets a header when it is the first row or its group id differs from the
			// previous row's; ids 5, 5, 7 put headers above rows 0 and 2.
			if (position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1)) {
				View header = delegate.getHeaderView(position, null, wrapper);
				if (header != null) {
					// Detaches the view from any former parent first, because addView fails on a
					// view that already has one; the item below gets the same treatment.
					if (header.getParent() instanceof ViewGroup) {
						((ViewGroup) header.getParent()).removeView(header);
					}
					wrapper.addView(header, new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
			View item = delegate.getView(position, oldItem, wrapper);
			if (item.getParent() instanceof ViewGroup) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			wrapper.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return wrapper;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return delegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered on the delegate, so its data change notices reach the list.
			delegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			delegate.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return delegate.isEmpty();
		}
	}
}
