/*
 * Puts full-width header views above the grid's items by wrapping the caller's adapter. Each
 * header takes a whole row, so HeaderAdapter reports headers times columns extra cells. The first
 * cell of each header row returns the header inside a FullWidthLayout stretched to the grid width,
 * and the other cells of that row return invisible placeholders with the header's height. Grid
 * positions include the header cells, and the wrapper subtracts them before it calls the wrapped
 * adapter. A custom touch listener sees every touch before normal handling.
 */
package com.fenbetor.ylzpayment.app.view.gridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.fenbetor.ylzpayment.app.listenter.OnCustomTouchListenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的 GridView:每个头部占满一行(占用一行的列数个位置,点击位置需减去),
 * 并可设置自定义的触摸监听(只观察,不消费事件)。
 */
public class HeaderGridView extends GridView {

	/**
	 * The list order is the row order: header i covers positions i*columns through
	 * i*columns+columns-1.
	 */
	private final List<View> mHeaderViews = new ArrayList<View>();
	private OnCustomTouchListenter onCustomTouchListenter;
	/**
	 * The caller's adapter is kept so addHeaderView can wrap it again.
	 */
	private ListAdapter mOriginalAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加入占满一行的头部,需在 setAdapter 之前调用
	 */
	public void addHeaderView(View v) {
		mHeaderViews.add(v);
		// A header added after setAdapter makes the grid wrap the stored adapter again, so the new
		// header also appears.
		if (mOriginalAdapter != null) {
			super.setAdapter(new HeaderAdapter(mOriginalAdapter));
		}
	}

	public void setOnCustomTouchListenter(OnCustomTouchListenter listener) {
		this.onCustomTouchListenter = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onCustomTouchListenter != null) {
			// The listener's return value is ignored, and the grid always handles the event as
			// well.
			onCustomTouchListenter.onTouch(this, ev);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOriginalAdapter = adapter;
		// Without headers the adapter is set unwrapped, so positions match the caller's adapter
		// directly.
		if (adapter != null && !mHeaderViews.isEmpty()) {
			super.setAdapter(new HeaderAdapter(adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	private int columns() {
		int n = getNumColumns();
		// A column count that is not positive is treated as 1, so the division and modulo below
		// never see zero.
		return n > 0 ? n : 1;
	}

	/**
	 * 宽度为整个 GridView 宽度的容器,用来放头部
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The target is the grid width minus its horizontal padding, so the header spans all
			// columns instead of one cell.
			int targetWidth = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			// Before the grid has been measured this width is 0, and the cell's own width spec is
			// kept.
			if (targetWidth > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private class HeaderAdapter implements ListAdapter {
		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		private int headerCells() {
			// With 2 headers and 4 columns, 8 cells are reserved, so position 8 maps to item 0.
			return mHeaderViews.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int headers = headerCells();
			return position < headers ? null : adapter.getItem(position - headers);
		}

		@Override
		public long getItemId(int position) {
			int headers = headerCells();
			return position < headers ? -1 : adapter.getItemId(position - headers);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headers = headerCells();
			if (position < headers) {
				// With 4 columns, positions 4 to 7 all belong to header 1.
				final View header = mHeaderViews.get(position / columns());
				if (position % columns() == 0) {
					// An existing container is returned, so the header is not moved to a new
					// parent on every bind.
					if (header.getParent() instanceof FullWidthLayout) {
						return (View) header.getParent();
					}
					// A header that is already in another parent is detached first, because a view
					// can have only one parent.
					if (header.getParent() instanceof ViewGroup) {
						((ViewGroup) header.getParent()).removeView(header);
					}
					FullWidthLayout container = new FullWidthLayout(getContext());
					container.addView(header);
					return container;
				}
				// 同一行其余位置的占位,高度与头部相同
				View placeholder = new View(getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						// The placeholder uses the header's last measured height, so the rest of
						// the row matches the header.
						int height = header.getMeasuredHeight();
						setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
					}
				};
				placeholder.setVisibility(View.INVISIBLE);
				return placeholder;
			}
			return adapter.getView(position - headers, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE keeps header and placeholder views out of view recycling, so they are never
			// handed back as convertView for items.
			return position < headerCells() ? AdapterView_ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			// Header cells need no extra view type because their type is IGNORE.
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// This is false because header cells are disabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header cells are never enabled, so they cannot be clicked or selected.
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are attached to the wrapped adapter, so its data changes refresh the grid;
			// adding a header is handled by calling setAdapter again.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	private static final int AdapterView_ITEM_VIEW_TYPE_IGNORE = android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE;
}
