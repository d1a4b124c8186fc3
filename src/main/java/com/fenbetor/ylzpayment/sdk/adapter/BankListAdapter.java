/*
 * Supplies bank rows for a list. Each row has the bank name, an icon loaded from
 * Config.YIKATONG_URL plus the item's image path, and a letter header that appears only above the
 * first item with each sort letter. Section numbers are the char codes of sort letters, and header
 * placement assumes that items sharing a letter are contiguous.
 */
package com.fenbetor.ylzpayment.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.bean.bank.BankItem;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.ImageLoader;
import com.fenbetor.ylzpayment.sdk.view.CatalogItemView;

import java.util.List;

public class BankListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<BankItem> bankItems = null;
	ImageLoader imageLoader;
	
	/**
	 * Stores the given list itself, not a copy, and builds one ImageLoader for this adapter.
	 */
	public BankListAdapter(Context context, List<BankItem> bankItems) {
		this.context = context;
		this.bankItems = bankItems;
		imageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return this.bankItems == null ? 0 : this.bankItems.size();
	}

	public Object getItem(int position) {
		return this.bankItems == null ? null : this.bankItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled CatalogItemView through its ViewHolder tag, and sets the header, title and
	 * icon on every call because a recycled row may still show another item.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		BankItem mContent = bankItems.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = new CatalogItemView(context);
			viewHolder.title = ((CatalogItemView) view).getTitle();
			viewHolder.catalog = ((CatalogItemView) view).getCatalog();
			viewHolder.icon = ((CatalogItemView) view).getIcon();
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Example: with sort letters A, B, B, position 1 has section 66 and is the first B, so its
		// header shows; position 2 maps to the same section but is not first, so its header is
		// hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mContent.getSortLetters());
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}

		viewHolder.title.setText(this.bankItems.get(position).getBankName());
		viewHolder.icon.setVisibility(View.VISIBLE);
		imageLoader.display(viewHolder.icon, Config.YIKATONG_URL + this.bankItems.get(position).getBankImageUrl());
		return view;

	}

	static final class ViewHolder {
		TextView catalog;
		ImageView icon;
		TextView title;
	}


	// 根据点击的ListView位置获得字母的char ASCII值
	public int getSectionForPosition(int position) {
		// Throws if an item's sort letters are empty, because charAt(0) needs at least one
		// character.
		return bankItems.get(position).getSortLetters().charAt(0);
	}

	// 根据字母的char ascii 值获得第一次出现该英文字母的listView的位置
	public int getPositionForSection(int section) {
		// A linear scan, so each header check in getView can take up to getCount steps; returns -1
		// when no item starts with that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = bankItems.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String normalizeSortLetter(String sortLetter) {
		sortLetter = sortLetter.trim().substring(0, 1).toUpperCase();
		if (sortLetter.matches("")) {
			return sortLetter;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
