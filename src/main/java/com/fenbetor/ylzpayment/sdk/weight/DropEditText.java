/*
 * Combines a clearable text field and an arrow button in one row, with a popup ListView below the
 * whole control for picking a value. By default the list is an ArrayAdapter over the items field,
 * which setData refills. setAdapter can put any BaseAdapter in its place. Clicking the arrow
 * toggles the popup, and picking a row writes its text into the field and closes the popup.
 * setDropable and setClearable switch the arrow and the clear icon on or off.
 */
package com.fenbetor.ylzpayment.sdk.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉选择的输入框：左边输入（可清除），右边箭头弹出候选列表，点选后填入输入框
 */
public class DropEditText extends FrameLayout implements AdapterView.OnItemClickListener {
	private ClearEditText editText;
	private ImageView arrowView;
	private ListView listView;
	private PopupWindow popupWindow;
	/**
	 * Backing list of the default adapter. setData changes it in place, so that adapter keeps
	 * reading the same list.
	 */
	private final List<String> items = new ArrayList<String>();
	private boolean dropable = true;

	public DropEditText(Context context) {
		super(context);
		addView(createLayout());
		listView = new ListView(context);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		listView.setDivider(new ColorDrawable(Color.parseColor("#b9b9b9")));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(this);
		// Resource id 0 is never used because getView is overridden. Each row is a newly built
		// TextView with 12dp padding rather than a recycled convertView.
		listView.setAdapter(new ArrayAdapter<String>(context, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = new TextView(getContext());
				int padding = DensityUtil2.dip2px(getContext(), 12);
				textView.setPadding(padding, padding, padding, padding);
				textView.setTextSize(16);
				textView.setTextColor(Color.parseColor("#333333"));
				textView.setText(getItem(position));
				return textView;
			}
		});
		// The popup has a fixed 160dp height. Its width is reset to this control's width each time
		// it opens.
		popupWindow = new PopupWindow(listView, LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(context, 160));
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setFocusable(true);
	}

	private View createLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		editParams.weight = 1;
		editText = new ClearEditText(getContext());
		editText.setLayoutParams(editParams);
		// Fully transparent background, so the field shows whatever lies behind the control.
		editText.setBackgroundColor(Color.parseColor("#00ffffff"));
		editText.setTextSize(16);
		editText.setTextColor(Color.parseColor("#000000"));
		editText.setSingleLine(true);

		arrowView = new ImageView(getContext());
		arrowView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil2.dip2px(getContext(), 30),
				ViewGroup.LayoutParams.MATCH_PARENT));
		arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		arrowView.setImageBitmap(
				new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/sdk_arrow_gray_small.png"));
		// This listener reads popupWindow and listView when clicked. Both are assigned after
		// createLayout returns, before any click can arrive.
		arrowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else if (dropable && listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
					popupWindow.setWidth(getWidth());
					// Anchored to the whole control rather than the arrow, 5px below it, so the
					// list lines up with the field's left edge.
					popupWindow.showAsDropDown(DropEditText.this, 0, 5);
				}
			}
		});

		layout.addView(editText);
		layout.addView(arrowView);
		return layout;
	}

	public EditText getEditText() {
		return editText;
	}

	public void setInputType(int type) {
		editText.setInputType(type);
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public String getText() {
		return editText.getText().toString();
	}

	/** 用自己的 adapter 作为候选列表 */
	public void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/** 候选内容（复制一份） */
	public void setData(List<String> data) {
		// Copies data into items, so later changes to the caller's list do not show up. A null
		// list simply empties the candidates.
		items.clear();
		if (data != null) {
			items.addAll(data);
		}
		// Notifies whichever adapter is current, if it is a BaseAdapter, so the list redraws.
		if (listView.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

	/** 是否可以弹出候选列表；false 时隐藏箭头 */
	public void setDropable(boolean dropable) {
		this.dropable = dropable;
		// GONE rather than INVISIBLE lets the weighted field take over the arrow's 30dp.
		arrowView.setVisibility(dropable ? View.VISIBLE : View.GONE);
	}

	/** 是否显示清除图标 */
	public void setClearable(boolean clearable) {
		editText.setClearable(clearable);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// String.valueOf accepts any adapter's items. A custom item is shown through its toString,
		// and a null item becomes "null".
		editText.setText(String.valueOf(parent.getAdapter().getItem(position)));
		popupWindow.dismiss();
	}
}
