/*
 * Binds a list of raw maps describing users into rows of a layout chosen by the caller. Each row
 * shows a picture, name, ID number and card number. As in the notice adapter, a
 * ConditionViewHolder kept in each inflated view's tag lets recycled rows reuse their child views.
 * The picture goes through a static ImageSDCardCache and falls back to a default drawable when the
 * value is empty or the lookup throws. Text values pass through StringUtils.returnNotNull, and the
 * card number is also reformatted by CommonUtil.splitBySpot.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.trinea.common.service.impl.ImageSDCardCache;
import com.fenbetor.trinea.common.util.CacheManager;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;

import java.util.List;
import java.util.Map;

public class UserListAdapter extends BaseAdapter {
	
	/**
	 * Static cache shared by all instances; this class sets no cache folder.
	 */
	public static final ImageSDCardCache IMAGE_SD_CACHE = CacheManager.getImageSDCardCache();
	
	private Context context;
	private List<Map> datas;
	private int resource;

	
	/**
	 * The raw list is stored unchecked; getView expects each element to be a Map with String
	 * values.
	 */
	public UserListAdapter(Context context, List datas, int resource) {
		super();
		this.context = context;
		this.datas = datas;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ConditionViewHolder holder = null;
		if (convertView == null) {
			holder = new ConditionViewHolder();
			convertView = LayoutInflater.from(context).inflate(resource, null);
			holder.item_pic_tv =  (ImageView) convertView.findViewById(R.id.item_pic_tv);
			holder.item_name_tv =  (TextView) convertView.findViewById(R.id.item_name_tv);
			holder.item_card_tv =  (TextView) convertView.findViewById(R.id.item_card_tv);
			holder.item_idno_tv =  (TextView) convertView.findViewById(R.id.item_idno_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ConditionViewHolder) convertView.getTag();
		}
		
		Map node = datas.get(position);
		
		// Each value is cast to String, so a non-String value under any of these keys throws
		// ClassCastException.
		String userName = (String) node.get("userName");
		String cardNo = (String) node.get("cardNo");
		String idNo = (String) node.get("idNo");
		String userPic = (String) node.get("userPic");
		
		// Both fallback paths set the default picture, so an empty or failing picture value never
		// leaves a recycled row showing the previous user's image.
		if(!StringUtils.isEmpty(userPic)){
			try{
				// The picture value is passed to the cache as is, without the URL conversion the
				// tool list applies.
				IMAGE_SD_CACHE.get(userPic, holder.item_pic_tv);
			}catch(Exception e){
				holder.item_pic_tv.setImageResource(R.drawable.user_boy_no_shadow);
			}
		}else{
			holder.item_pic_tv.setImageResource(R.drawable.user_boy_no_shadow);
		}
		
		holder.item_name_tv.setText(StringUtils.returnNotNull(userName));
		holder.item_idno_tv.setText(StringUtils.returnNotNull(idNo));
		
		// Only the card number is reformatted by splitBySpot; the name and ID number are shown as
		// returnNotNull gives them.
		cardNo = CommonUtil.splitBySpot(StringUtils.returnNotNull(cardNo));
		holder.item_card_tv.setText(cardNo);
			
		return convertView;
	}

	public class ConditionViewHolder {
		public ImageView item_pic_tv;
		public TextView item_name_tv;
		public TextView item_card_tv;
		public TextView item_idno_tv;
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

	/**
	 * No notifyDataSetChanged here; the caller must refresh the list view.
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
