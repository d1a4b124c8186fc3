/*
 * Binds a list of AppNoticeDTO notices to rows inflated from a layout chosen by the caller. Each
 * row shows an unread marker, a title line made of the category name in brackets followed by the
 * notice title, a formatted release date and the notice content. getView inflates a row only when
 * the framework gives no recycled view. It keeps the row's four child views in a
 * ConditionViewHolder stored as the view's tag, so recycled rows skip the findViewById lookups.
 * The setters swap the context, list or layout without calling notifyDataSetChanged, so the caller
 * must refresh the list view afterwards.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.dto.AppNoticeDTO;
import com.fenbetor.ylzpayment.app.util.DateUtil;

import java.util.List;

public class MessageListAdatper extends BaseAdapter {

	private Context context;
	private List<AppNoticeDTO> datas;
	private int resource;

	
	/**
	 * The raw List is stored unchecked as List<AppNoticeDTO>. A non-AppNoticeDTO element fails
	 * with ClassCastException only when getView reads it.
	 */
	public MessageListAdatper(Context context, List datas, int resource) {
		super();
		this.context = context;
		this.datas = datas;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ConditionViewHolder holder = null;
		if (convertView == null) {
			holder = new ConditionViewHolder();
			convertView = LayoutInflater.from(context).inflate(resource, null);
			holder.remind_tips =  (ImageView) convertView.findViewById(R.id.remind_tips);
			holder.message_title_tv =  (TextView) convertView.findViewById(R.id.message_title_tv);
			holder.message_title_date_tv =  (TextView) convertView.findViewById(R.id.message_title_date_tv);
			holder.message_sub_title_tv =  (TextView) convertView.findViewById(R.id.message_sub_title_tv);
			
			convertView.setTag(holder);
		}else{
			// The tag was set to a ConditionViewHolder when this view was first inflated, so the
			// cast holds for views this adapter created.
			holder = (ConditionViewHolder) convertView.getTag();
		}
		
		AppNoticeDTO info = datas.get(position);
		// The marker shows for any read value other than exactly "1", including null. Both
		// branches set visibility, because a recycled row may still carry the previous notice's
		// state.
		if(!"1".equals(info.getRead())){
			holder.remind_tips.setVisibility(View.VISIBLE);
		}else{
			holder.remind_tips.setVisibility(View.GONE);
		}
		// For category "A" and title "B" the text is "【A】B". A null part is concatenated as the
		// text "null".
		holder.message_title_tv.setText("【" + info.getNoticeMoldName() + "】" +info.getNoticeTitle());
		holder.message_title_date_tv.setText(DateUtil.stringToChineseDate(info.getReleaseTime()));
		holder.message_sub_title_tv.setText(info.getNoticeContent());
		
		return convertView;
	}

	public class ConditionViewHolder {
		public ImageView remind_tips;
		public TextView message_title_tv;
		public TextView message_title_date_tv;
		public TextView message_sub_title_tv;
		
	}
	
	


	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<AppNoticeDTO> getDatas() {
		return datas;
	}

	/**
	 * No notifyDataSetChanged here; the caller must trigger a refresh.
	 */
	public void setDatas(List datas) {
		this.datas = datas;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	
}
