/*
 * Shows city names in a list and highlights the one matching the current city. The current name is
 * read from SharedPreferencesUtil when the adapter is built and replaced through
 * updateCurrentCity. Each bind resets a row to grey and unselected before any highlight, so
 * recycled rows never keep a stale highlight.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bean.guide.CityInfos;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;

import java.util.List;

public class CitySelectAdapter extends CommonAdapter<CityInfos.CityInfo> {

	private Context mContext;
	private List<CityInfos.CityInfo> dataSources;

	private String mCurrentCityName;

	public CitySelectAdapter(Context mContext, List<CityInfos.CityInfo> datas, int layoutId) {
		super(mContext, datas, layoutId);
		this.mContext = mContext;
		this.dataSources = datas;
		// Element 0 of the stored current-city info is taken as the city name used for matching.
		mCurrentCityName = SharedPreferencesUtil.getInstance().getCurrentCityInfo()[0];
	}

	@Override
	protected void convert(ViewHolder viewHolder, CityInfos.CityInfo dataInfo) {
		// Rows with an empty city name are shown blank and unselected.
		if (!TextUtils.isEmpty(dataInfo.getCityname())) {
			viewHolder.setText(R.id.tv_city_selected, dataInfo.getCityname());
			TextView tv = viewHolder.getView(R.id.tv_city_selected);
			tv.setSelected(false);
			tv.setTextColor(Color.parseColor("#999999"));
			// equals is called on the stored name, so it must not be null; a match turns the text
			// blue and selects the view.
			if (mCurrentCityName.equals(dataInfo.getCityname())) {
				tv.setTextColor(Color.parseColor("#167DFB"));
				tv.setSelected(true);
			}
		} else {
			viewHolder.setText(R.id.tv_city_selected, "");
			TextView tv = viewHolder.getView(R.id.tv_city_selected);
			tv.setSelected(false);
			tv.setTextColor(Color.parseColor("#999999"));
		}
	}

	/**
	 * Replaces the highlighted name and rebinds all rows so the highlight moves at once.
	 */
	public void updateCurrentCity(CityInfos.CityInfo info) {
		this.mCurrentCityName = info.getCityname();
		notifyDataSetChanged();
	}
}
