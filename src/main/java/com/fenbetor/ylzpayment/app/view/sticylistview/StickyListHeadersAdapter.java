package com.fenbetor.ylzpayment.app.view.sticylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * 第 position 项所在分组的头
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * 第 position 项所在分组的编号,相邻项编号相同即属同一组
	 */
	long getHeaderId(int position);
}
