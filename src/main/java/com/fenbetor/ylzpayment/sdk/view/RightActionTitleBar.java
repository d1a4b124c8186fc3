/*
 * Builds a title bar with a back icon on the left, a weighted title in the middle and a text
 * button on the right, taking its colours and texts from the option map. The constructor ensures a
 * "title" entry, then setView builds the children, adds them left to right and applies an optional
 * background colour last. setBackOnClickListener and setRightBtnClickListener attach handlers to
 * views created in setView, so they work only after construction.
 */
package com.fenbetor.ylzpayment.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;

import java.util.HashMap;

public class RightActionTitleBar extends LinearLayout {

	private static String backIconPath = Config.BASE_PATH + "/res/sdk_flc_two.png";
	private static String defaultTitle = "标题";

	private TextView titleView;
	private LinearLayout backButton;
	private View backIcon;
	private TextView rightButton;

	public RightActionTitleBar(Context context, HashMap<String, Object> value) {
		super(context);
		value = withDefaults(value);
		setView(value);
	}

	/**
	 * Only "title" gets a default; "titleColor", "rightTitle", "rightTitleColor" and
	 * "backgroundColor" are optional and are skipped later when null or empty.
	 */
	public HashMap<String, Object> withDefaults(HashMap<String, Object> map) {

		if (map != null) {
			if (map.get("title") == null)
				map.put("title", defaultTitle);
		} else {
			map = new HashMap<String, Object>();
			map.put("title", defaultTitle);
		}
		return map;
	}

	public void setView(HashMap<String, Object> map) {
		LinearLayout.LayoutParams topLlParams = new LinearLayout.LayoutParams(0,
				0);
		LinearLayout.LayoutParams titleLlParams = new LinearLayout.LayoutParams(0,
				0);

		topLlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		topLlParams.height = DensityUtil2.dip2px(getContext(),45);

		this.setLayoutParams(topLlParams);
		// Black by default; replaced at the end of setView when "backgroundColor" is given.
		this.setBackgroundColor(Color.parseColor("#000000"));
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);

		backButton = new LinearLayout(getContext());
		LinearLayout.LayoutParams hLlParams = new LinearLayout.LayoutParams(0,0);
		// The 12 left margin plus 60 width mirror the right button's 12 right margin and 60 width,
		// so the weighted title stays centred.
		hLlParams.leftMargin = DensityUtil2.dip2px(getContext(), 12);
		hLlParams.width = DensityUtil2.dip2px(getContext(), 60);
		hLlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		backButton.setLayoutParams(hLlParams);
		backButton.setClickable(true);
		backIcon = new View(getContext());
		LinearLayout.LayoutParams bLlParams = new LinearLayout.LayoutParams(0,0);
		bLlParams.width = DensityUtil2.dip2px(getContext(),23);
		bLlParams.height = DensityUtil2.dip2px(getContext(),23);
		// The container sets no gravity of its own, so the icon is centred vertically through its
		// own layout gravity.
		bLlParams.gravity=Gravity.CENTER_VERTICAL;
		backIcon.setLayoutParams(bLlParams);

		ResourceLoader resourceLoader = new ResourceLoader();
		Drawable drawable = new BitmapDrawable(null,resourceLoader.decodeResource(backIconPath));
		backIcon.setBackgroundDrawable(drawable);
		backButton.addView(backIcon);

		titleView = new TextView(getContext());

		titleLlParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		titleLlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		titleLlParams.weight = 1;
		titleView.setLayoutParams(titleLlParams);

		titleView.setGravity(Gravity.CENTER);
		// The value is cast to String and passed to Color.parseColor, which throws
		// IllegalArgumentException for an unrecognised colour string. Without the entry the title
		// keeps the TextView's default colour.
		if(!TextUtils.isEmpty((String)map.get("titleColor"))){
			titleView.setTextColor(Color.parseColor((String)map.get("titleColor")));
		}
		titleView.setTextSize(21);
		titleView.setText((String) map.get("title"));

		rightButton = new TextView(getContext());
		LinearLayout.LayoutParams titleLlParams2 = new LinearLayout.LayoutParams(0,0);
		titleLlParams2.width = DensityUtil2.dip2px(getContext(), 60);
		titleLlParams2.rightMargin = DensityUtil2.dip2px(getContext(), 12);
		titleLlParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rightButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		rightButton.setTextSize(16);


        // With no "rightTitle" the button shows no text but still occupies its 60-wide slot.
        if(!TextUtils.isEmpty((String)map.get("rightTitle"))){
            rightButton.setText((String)map.get("rightTitle"));
        }

		if(!TextUtils.isEmpty((String)map.get("rightTitleColor"))){
			rightButton.setTextColor(Color.parseColor((String)map.get("rightTitleColor")));
	    }

		rightButton.setLayoutParams(titleLlParams2);




		this.addView(backButton);
		this.addView(titleView);
		this.addView(rightButton);

		// Applied after the children are added and overrides the black set earlier; for example
		// "#17b4eb" gives the same colour BackTitleBar uses.
		if(!TextUtils.isEmpty((String)map.get("backgroundColor"))){
			this.setBackgroundColor(Color.parseColor((String)map.get("backgroundColor")));
		}

	}

	/**
	 * Bound to the icon view, so taps register on the 23-by-23 icon area rather than the whole
	 * left slot.
	 */
	public void setBackOnClickListener(OnClickListener backOnClickListener){
		this.backIcon.setOnClickListener(backOnClickListener);
	}

	/**
	 * The listener goes on the right text view and fires on tap even when no "rightTitle" was
	 * given.
	 */
	public void setRightBtnClickListener(OnClickListener backOnClickListener){
		this.rightButton.setOnClickListener(backOnClickListener);
	}
}
