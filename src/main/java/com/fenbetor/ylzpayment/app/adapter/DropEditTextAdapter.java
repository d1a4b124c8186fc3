/*
 * Shows a list of plain strings as padded black text rows, as a drop-down for a text field. The
 * adapter owns a private copy of the strings, and loadData replaces it and redraws. getData hands
 * out a further copy, so outside changes never reach the shown rows.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DropEditTextAdapter extends BaseAdapter {

	private Context context;
	private List<String> mList;
	private int left;
	private int top;
	private int bottom;
	private int textSize;
	private int textColor;

	public DropEditTextAdapter(Context context, List<String> list) {
		super();
		this.context = context;

		// Copies the caller's list so later changes to it do not alter the rows; a null list
		// throws on addAll.
		this.mList = new ArrayList<String>();
		mList.addAll(list);
		// Padding is given in dp and converted to pixels once for this context: 5 dp left and 10
		// dp top and bottom.
		left = DensityUtil.dip2px(context, 5);
		top = DensityUtil.dip2px(context, 10);
		bottom = DensityUtil.dip2px(context, 10);
		// TextView.setTextSize(float) reads this value as scaled pixels, so rows use 18sp text.
		textSize = 18;
		textColor = context.getResources().getColor(R.color.black);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The item id is simply the position.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new TextView; convertView is not reused.
		TextView textView = new TextView(context);
		textView.setText(mList.get(position));
		textView.setPadding(left, top, 0, bottom);
		textView.setTextSize(textSize);
		textView.setTextColor(textColor);
		return textView;
	}

	/**
	 * Builds a white row 18 dp high and as wide as its content, holding a 12sp text view followed
	 * by a divider view.
	 */
	private LinearLayout getView() {
		LinearLayout linearLayout = new LinearLayout(context);
		AbsListView.LayoutParams linearLayoutParam = new AbsListView.LayoutParams(0, 0);
		linearLayoutParam.width = AbsListView.LayoutParams.WRAP_CONTENT;
		linearLayoutParam.height = DensityUtil.dip2px(context, 18);
		linearLayout.setLayoutParams(linearLayoutParam);
		linearLayout.setBackgroundColor(context.getResources().getColor(
				R.color.white));

		TextView textView = new TextView(context);
		AbsListView.LayoutParams textViewParam = new AbsListView.LayoutParams(0, 0);
		textViewParam.width = AbsListView.LayoutParams.FILL_PARENT;
		textViewParam.height = AbsListView.LayoutParams.FILL_PARENT;
		textView.setLayoutParams(textViewParam);
		textView.setTextSize(12);

		View spliteLine = new View(context);
		textViewParam.width = AbsListView.LayoutParams.FILL_PARENT;
		textViewParam.height = 1;
		spliteLine.setLayoutParams(textViewParam);

		linearLayout.addView(textView);
		linearLayout.addView(spliteLine);
		return linearLayout;
	}

	/**
	 * Clears and refills the owned list, then redraws; the list passed in must not be null.
	 */
	public void loadData(List<String> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list each time; it is empty when there is no data.
	 */
	public List<String> getData() {
		List<String> dataList = new ArrayList<String>();
		if (mList != null && mList.size() > 0)
			dataList.addAll(mList);
		return dataList;
	}
}
