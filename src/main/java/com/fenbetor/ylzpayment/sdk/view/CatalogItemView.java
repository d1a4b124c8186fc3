/*
 * Builds a list row entirely in code: a grey catalog header text stacked above a horizontal row
 * that holds a hidden 25dp icon and a title text. The constructor creates and adds every child at
 * once. Callers then fill or restyle the children through the getters, while setIcon changes only
 * the field and not the view already placed in the row.
 */
package com.fenbetor.ylzpayment.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;

public class CatalogItemView  extends LinearLayout{
	
	TextView catalog;
	TextView title;
	ImageView icon;
	
	public CatalogItemView(Context context) {
		super(context);
		initView();
	}
	
	public void initView(){
		// AbsListView.LayoutParams let the view serve as an AbsListView row; the 0,0 size is
		// overwritten on the next two lines.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(0,0);
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		setLayoutParams(lp);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#ffffff"));
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,0);
		catalog = new TextView(getContext());
		lp2.width = LayoutParams.MATCH_PARENT;
		lp2.height = LayoutParams.MATCH_PARENT;
		lp2.weight = 1;
		catalog.setLayoutParams(lp2);
		
		catalog.setBackgroundColor(Color.parseColor("#E0E0E0"));
		catalog.setTextColor(Color.parseColor("#454545"));
		// Pads 5dp on the left, top and bottom, and nothing on the right.
		catalog.setPadding(DensityUtil2.dip2px(getContext(), 5f), DensityUtil2.dip2px(getContext(), 5f), 0, 
				DensityUtil2.dip2px(getContext(), 5f));
		
		LinearLayout container = new LinearLayout(getContext());
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		container.setOrientation(LinearLayout.HORIZONTAL);
		
		// icon starts hidden; callers may show it through getIcon()
		icon = new ImageView(getContext());
		lp2 = new LinearLayout.LayoutParams(DensityUtil2.dip2px(getContext(), 25f), DensityUtil2.dip2px(getContext(), 25f));
		lp2.gravity = Gravity.CENTER_VERTICAL;
		lp2.leftMargin = DensityUtil2.dip2px(getContext(), 5f);
		icon.setLayoutParams(lp2);
		// The bitmap is set even though the icon starts hidden, so showing it later needs only a
		// visibility change.
		icon.setImageBitmap(new ResourceLoader().loadBitmap("jktpay_sdk_ylz.png"));
		icon.setVisibility(View.GONE);
		
		title = new TextView(getContext());
		// Zero width with weight 1 gives the title all the width left after the icon and its 5dp
		// margin.
		lp2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp2.weight = 1;
		lp2.leftMargin =DensityUtil2.dip2px(getContext(), 5f);
		lp2.gravity = Gravity.CENTER_VERTICAL;
		title.setLayoutParams(lp2);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setTextColor(Color.parseColor("#336598"));
		title.setPadding(0, DensityUtil2.dip2px(getContext(), 10f), 0, 
				DensityUtil2.dip2px(getContext(), 10f));
		
		container.addView(icon);
		container.addView(title);
		
		addView(catalog);
		addView(container);
	}

	public TextView getCatalog() {
		return catalog;
	}

	public TextView getTitle() {
		return title;
	}

	public ImageView getIcon() {
		return icon;
	}

	/**
	 * The ImageView already added to the container stays on screen, so after this call getIcon
	 * returns a view that is not displayed.
	 */
	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
}
