/*
 * Binds a grid or list of family-relation slots, each a map, to rows with two alternative layouts.
 * A row is either a "more" entry, an unlinked relation slot shown with a coloured circle and "+
 * honorific", or a linked family member shown with a portrait and nickname. Which layout is
 * visible depends on the localType, familyId, linkId and appLinkLabel entries of the map. Views
 * are reused through a holder kept in each row's tag.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;

import java.util.List;
import java.util.Map;

public class FamilyMainRelationAdapter extends BaseAdapter{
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
	
	/**
	 * Five circle drawables used for unlinked slots, picked by position % 5.
	 */
	int[] resIds = new int[]{R.drawable.ciecle_dad,R.drawable.ciecle_daughter,
				R.drawable.ciecle_lover,R.drawable.ciecle_mom,R.drawable.ciecle_son};
	
	/**
	 * Text colours matching resIds index for index, so a slot's circle and its text use the same
	 * entry.
	 */
	int[] resColorIds = new int[]{R.color.fmadad,R.color.fmadaugther,R.color.fmalover,R.color.fmamom,R.color.fmason,};
	
	/**
	 * Passed to UserPhotoUtil.setUserPic as the portraits to pick from by sex.
	 */
	int[] userPicIds = new int[]{ R.drawable.user_boy_no_shadow,R.drawable.user_girl_no_shadow };
	
	public FamilyMainRelationAdapter(Context context, List datas, int resource) {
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
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All seven child views of both layouts are looked up once and kept in the holder.
		ConditionViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ConditionViewHolder();
			convertView = LayoutInflater.from(context).inflate(resource, null);
			viewHolder.fmri_rl = (RelativeLayout) convertView.findViewById(R.id.fmri_rl);
			viewHolder.fmri_iv = (ImageView) convertView.findViewById(R.id.fmri_iv);
			viewHolder.fmri_tv = (TextView) convertView.findViewById(R.id.fmri_tv);
			
			viewHolder.fmri_has_rl = (RelativeLayout) convertView.findViewById(R.id.fmri_has_rl);
			viewHolder.fmri_has_iv = (ImageView) convertView.findViewById(R.id.fmri_has_iv);
			viewHolder.fmri_has_tv = (TextView) convertView.findViewById(R.id.fmri_has_tv);
			viewHolder.fmri_has_change_iv = (ImageView) convertView.findViewById(R.id.fmri_has_change_iv);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ConditionViewHolder) convertView.getTag();
		}
		// Each map value read below is cast to String, so a non-String value under these keys
		// throws ClassCastException.
		Map data = datas.get(position);
		String relationId = (String) data.get("relationId");
		String familyId = (String) data.get("familyId");
		String linkId = (String) data.get("linkId");
		String appLinkLabel = (String) data.get("appLinkLabel");
		// A localType of "more" takes priority over all other entries and shows the fixed "+ 更多"
		// entry.
		if("more".equals(data.get("localType"))){
			viewHolder.fmri_rl.setVisibility(View.VISIBLE);
			viewHolder.fmri_has_rl.setVisibility(View.GONE);
			viewHolder.fmri_iv.setImageResource(R.drawable.ciecle_more);
			viewHolder.fmri_tv.setText("+ 更多");
			viewHolder.fmri_tv.setTextColor(convertView.getResources().getColor(R.color.fmamore));
		}else if (StringUtils.isEmpty(familyId)&&StringUtils.isEmpty(linkId)&&StringUtils.isEmpty(appLinkLabel)) {
			if(StringUtils.isEmpty(relationId)){
				// INVISIBLE rather than GONE, so an empty slot keeps its place in the layout.
				viewHolder.fmri_rl.setVisibility(View.INVISIBLE);
				viewHolder.fmri_has_rl.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.fmri_rl.setVisibility(View.VISIBLE);
				viewHolder.fmri_has_rl.setVisibility(View.GONE);
				// Position 7 picks index 2 in both arrays, so that slot gets the third circle and
				// its colour.
				viewHolder.fmri_iv.setImageResource(resIds[position%5]);
				viewHolder.fmri_tv.setText("+ "+(String)data.get("toHonorific"));
				viewHolder.fmri_tv.setTextColor(convertView.getResources().getColor(resColorIds[position%5]));

			}
		}else{
			// Reached when any of familyId, linkId or appLinkLabel is non-empty.
			viewHolder.fmri_rl.setVisibility(View.GONE);
			viewHolder.fmri_has_rl.setVisibility(View.VISIBLE);
			// Sets a default portrait before UserPhotoUtil runs, so a recycled view never shows
			// the previous member's photo while the new one is resolved.
			viewHolder.fmri_has_iv.setImageResource(R.drawable.user_boy_no_shadow);
			UserPhotoUtil.setUserPic(viewHolder.fmri_has_iv, (String)data.get("familyUserPortrait"), (String)data.get("familyUserSex"), userPicIds);
			// The change icon appears only when the member has a linkId or an appLinkLabel; a
			// familyId alone does not show it.
			if (StringUtils.isEmpty(linkId)&&StringUtils.isEmpty(appLinkLabel)) {
				viewHolder.fmri_has_change_iv.setVisibility(View.GONE);
			}else{
				viewHolder.fmri_has_change_iv.setVisibility(View.VISIBLE);
			}
			// String concatenation turns a missing honorific or nickname into the text "null".
			viewHolder.fmri_has_tv.setText((String)data.get("familyHonorific")
					+"("+(String)data.get("familyUserNickName")+")");
		}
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
	public class ConditionViewHolder{
		public RelativeLayout fmri_rl;
		public ImageView fmri_iv;
		public TextView fmri_tv;
		
		public RelativeLayout fmri_has_rl;
		public ImageView fmri_has_iv;
		public ImageView fmri_has_change_iv;
		public TextView fmri_has_tv;
	}
}
