package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.dto.SortModel;

import java.util.List;

/**
 * Hospital (or other sort-model) list in which the first row of each letter group shows a letter header. Rows are
 * grouped by the first character of getSortLetters, so the list must already be sorted for the
 * header to appear once per group.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<? extends SortModel> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<? extends SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the list and redraws it, unlike assigning the field directly.
	 */
	public void updateListView(List<? extends SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// The list must not be null here.
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		final SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.hospital_select_item, null);
			viewHolder.titleTv = (TextView) view.findViewById(R.id.title);
			viewHolder.catalogTv = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// The section is a character code, not an index. A sort letter "B" gives section 66.
		int section = getSectionForPosition(position);
		
		// the letter header is shown only on the first item of its section
		if (position == getPositionForSection(section)) {
			viewHolder.catalogTv.setVisibility(View.VISIBLE);
			viewHolder.catalogTv.setText(mContent.getSortLetters());
		} else {
			viewHolder.catalogTv.setVisibility(View.GONE);
		}

		viewHolder.titleTv.setText(this.list.get(position).getName());

		return view;

	}

	final static class ViewHolder {
		TextView catalogTv;
		TextView titleTv;
	}

	/**
	 * getSortLetters must be non-empty for every row, or charAt(0) throws.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Returns the first row whose upper-cased first character equals the code, or -1 when no row
	 * matches. This is a linear scan on each call.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@SuppressWarnings("rawtypes")
	public Object[] getSections() {
		return null;
	}

}
