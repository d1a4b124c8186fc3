/*
 * Shows family relation names as selectable chips. A relation with a non-zero familyCount gets the
 * "added" background and white text; any other relation gets the look the layout was inflated
 * with. The original background and text colours are saved in the holder when a row is created so
 * a recycled row can be restored.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

import java.util.List;
import java.util.Map;

public class FamilyRelationAdapter extends BaseAdapter{
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 数据
	 */
	private List<Map> datas;
	/**
	 * 布局文件
	 */
	private int resource;

	public FamilyRelationAdapter(Context context, List datas, int resource) {
		super();
		this.context = context;
		this.datas = datas;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		// A null list gives an empty adapter.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConditionViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ConditionViewHolder();
			convertView = LayoutInflater.from(context).inflate(resource, null);
			viewHolder.family_relation_ll = (LinearLayout) convertView.findViewById(R.id.family_relation_ll);
			viewHolder.family_relation_tv = (TextView) convertView.findViewById(R.id.family_relation_tv);
			viewHolder.family_relation_plus_tv = (TextView) convertView.findViewById(R.id.family_relation_plus_tv);
			// Captured only when the row is first inflated, before any restyling, so these always
			// hold the layout's own look.
			viewHolder.defaultBackground = viewHolder.family_relation_ll.getBackground();
			viewHolder.defaultTextColors = viewHolder.family_relation_tv.getTextColors();
			viewHolder.defaultPlusTextColors = viewHolder.family_relation_plus_tv.getTextColors();
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ConditionViewHolder) convertView.getTag();
		}
		Map data = datas.get(position);
		// Compared as a string, so only a String "0" or a missing entry counts as not added; for
		// example an Integer 0 is treated as added.
		if(data.get("familyCount") != null && !"0".equals(data.get("familyCount"))){
			int colorId = convertView.getResources().getColor(R.color.white);
			viewHolder.family_relation_ll.setBackgroundResource(R.drawable.family_relation_added_selector);
			viewHolder.family_relation_tv.setTextColor(colorId);
			viewHolder.family_relation_plus_tv.setTextColor(colorId);
		}else{
			// Restores the saved look, which is needed because a recycled view may still carry the
			// added style from another relation.
			viewHolder.family_relation_ll.setBackgroundDrawable(viewHolder.defaultBackground);
			viewHolder.family_relation_tv.setTextColor(viewHolder.defaultTextColors);
			viewHolder.family_relation_plus_tv.setTextColor(viewHolder.defaultPlusTextColors);
		}
		// The name is shown whatever the style; a non-String value here throws ClassCastException.
		viewHolder.family_relation_tv.setText((String)data.get("toHonorific"));
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<Map> getDatas() {
		return datas;
	}

	public void setDatas(List datas) {
		this.datas = datas;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}
	/**
	 * Holds the chip views plus their original background and text colours for restoring.
	 */
	public class ConditionViewHolder{
		public LinearLayout family_relation_ll;
		public TextView family_relation_tv;
		public TextView family_relation_plus_tv;
		public Drawable defaultBackground;
		public ColorStateList defaultTextColors;
		public ColorStateList defaultPlusTextColors;
	}
}
