/*
 * Renders rows from string maps with the keys "icon", "tagIcon", "title" and "subTitle" into a
 * layout chosen by the caller. Icons are loaded through a static ImageSDCardCache from
 * CacheManager. Each constructor call points that cache at the external menu directory. getView
 * then loads the main icon through the cache when the external directory is available, and falls
 * back to the launcher drawable otherwise. The optional tag icon and subtitle are hidden when
 * their values are empty. Because the cache is a static field, a folder set by one instance
 * applies to every instance of this class.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.trinea.common.service.impl.ImageSDCardCache;
import com.fenbetor.trinea.common.util.CacheManager;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.SDDirUtils;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.app.util.UrlUtil;

import java.util.HashMap;
import java.util.List;

public class ToolListAdatper extends BaseAdapter {
	
	/**
	 * Static, so one cache object serves every instance; each construction resets its folder.
	 */
	public static final ImageSDCardCache IMAGE_SD_CACHE = CacheManager.getImageSDCardCache();

	private Context context;
	private List<HashMap<String, String>> datas;
	private int resource;

	
	public ToolListAdatper(Context context, List<HashMap<String, String>> datas,
			int resource) {
		super();
		this.context = context;
		this.datas = datas;
		this.resource = resource;
		// initImageCache reads the context through getContext, so it must run after the context
		// field is assigned.
		initImageCache();
	}
	
	/**
	 * Called once per construction. It can show a toast from the constructor when the directory
	 * lookup throws.
	 */
	private void initImageCache() {
		String menuImageDir = null;
		
		// If the menu directory cannot be resolved, the code shows a toast and returns before
		// IMAGE_SD_CACHE.setCacheFolder is called.
		try{
			menuImageDir = SDDirUtils.getExternalMenuDirPath(getContext());
		}catch(Exception e){
			ToastUtils.showMessageLong("SD卡未找到,初始化失败");
			return;
		}
		
		IMAGE_SD_CACHE.setCacheFolder(menuImageDir);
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
		LayoutInflater inflater = LayoutInflater.from(context);
		View view;
		
		// Recycled views are reused but carry no holder, so the four findViewById lookups run on
		// every call.
		if(convertView == null){
			view = inflater.inflate(resource, null);
		}else{
			view = convertView;
		}
		
		ImageView icon = (ImageView) view.findViewById(R.id.icon_iv);
		ImageView tagIconIv = (ImageView) view.findViewById(R.id.tag_icon_iv);
		TextView title = (TextView) view.findViewById(R.id.title_tv);
		TextView subTitle = (TextView) view.findViewById(R.id.sub_title_tv);
		
		HashMap<String, String> node = datas.get(position);
		
		try{
			// An unavailable external directory is turned into an exception. That way it shares
			// the same launcher-icon fallback as a failing cache lookup.
			if(!SDDirUtils.isabelExternalDirPath(getContext())){
				throw new Exception();
			}
			// The icon value goes through UrlUtil.getDefaultDominUrl before the cache lookup,
			// which loads it into the ImageView.
			IMAGE_SD_CACHE.get(UrlUtil.getDefaultDominUrl(node.get("icon")), icon);
		}catch(Exception e){
			icon.setImageDrawable(view.getResources().getDrawable(R.drawable.ic_launcher));
		}
		
		String tagIcon = node.get("tagIcon");
		
		// The tag icon is made visible only after a successful lookup. If the lookup throws, an
		// empty BitmapDrawable replaces the image.
		if(!StringUtils.isEmpty(tagIcon)){
			try{
				IMAGE_SD_CACHE.get(UrlUtil.getDefaultDominUrl(tagIcon), tagIconIv);
				tagIconIv.setVisibility(View.VISIBLE);
			}catch(Exception e){
				tagIconIv.setImageDrawable(new BitmapDrawable());
			}
		}else{
			tagIconIv.setVisibility(View.GONE);
		}

		title.setText(node.get("title"));
		String subTitleStr = node.get("subTitle");
		if(!StringUtils.isEmpty(subTitleStr)){
			subTitle.setText(subTitleStr);
			subTitle.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE still reserves the subtitle's space, unlike the GONE used for the tag
			// icon, so rows keep the same layout with or without a subtitle.
			subTitle.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}


	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<HashMap<String, String>> getDatas() {
		return datas;
	}

	/**
	 * Replacing the list does not notify the list view.
	 */
	public void setDatas(List<HashMap<String, String>> datas) {
		this.datas = datas;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	
}
