package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.app.dto.SortModel;

import java.util.List;

/**
 * Sort-model list (banks, cities...) with a letter header on the first row of each group.
 */
public class SortCommonAdapter extends SortAdapter {

	public SortCommonAdapter(Context mContext, List<SortModel> list) {
		super(mContext, list);
	}
}
