/*
 * Builds a read-only form row: a fixed-width right-aligned label, an image slot that starts
 * hidden, and a weighted value text view that fills the rest. The constructor fills missing
 * "label" and "hint" entries, then setView builds the three children and adds them. The getters
 * and setters afterwards read or change the value text and expose the icon. The dataMap given at
 * construction is stored by reference and handed back by getMap.
 */
package com.fenbetor.ylzpayment.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

import java.util.HashMap;

public class LabelValueRow extends LinearLayout {
    private static String defaultLabel = "其他";
    private static String defaultHint = "其他";

    //标签：用于存放键值
    private HashMap<String,String> dataMap;

    private TextView labelView;
    private TextView valueView;
    private ImageView iconView;

    /**
     * dataMap may be null; it is only stored and returned.
     */
    public LabelValueRow(Context context,HashMap<String, Object> map, HashMap<String,String> dataMap) {
        super(context);
        this.dataMap = dataMap;
        map = withDefaults(map);
        setView(map);
    }

    /**
     * Missing or null "label" and "hint" entries get the default text. A non-null map is changed
     * in place and returned, while null yields a new map holding both defaults.
     */
    public HashMap<String, Object> withDefaults(HashMap<String, Object> map) {
        if (map != null) {
            if (map.get("hint") == null) map.put("hint", defaultHint);
            if (map.get("label") == null) map.put("label", defaultLabel);
        } else {
            map = new HashMap<String, Object>();
            map.put("hint", defaultHint);
            map.put("label", defaultLabel);
        }
        return map;
    }

    public void setView(HashMap<String, Object> map){
        // Height comes from 50 passed through DensityUtil2.dip2px; width fills the parent.
        LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil2.dip2px(getContext(),50));
        this.setLayoutParams(rllp);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);

        labelView = new TextView(getContext());
        LinearLayout.LayoutParams lLparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Overrides the WRAP_CONTENT width set just above with a fixed width, so labels line up
        // across stacked rows.
        lLparams.width = DensityUtil2.dip2px(getContext(), 100);
        labelView.setLayoutParams(lLparams);
        labelView.setGravity(Gravity.RIGHT);
        labelView.setPadding(0, 0, DensityUtil2.dip2px(getContext(), 10), 0);
        labelView.setTextColor(Color.parseColor("#000000"));
        labelView.setTextSize(15);
        labelView.setText((String) map.get("label"));

        iconView = new ImageView(getContext());
        LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(getContext(),25),DensityUtil2.dip2px(getContext(),25));
        iParams.rightMargin = DensityUtil2.dip2px(getContext(), 6);
        iconView.setLayoutParams(iParams);
        // GONE takes no space, so the value text starts right after the label until a caller makes
        // the icon visible through getItemImage.
        iconView.setVisibility(View.GONE);

        valueView = new TextView(getContext());
        LinearLayout.LayoutParams eLparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 lets the value fill whatever the label and any visible icon
        // leave.
        eLparams.width = 0;
        eLparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        eLparams.weight = 1;
        valueView.setLayoutParams(eLparams);
        valueView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // The hint shows only while the text is empty; setItemText replaces it with real text.
        valueView.setHint((String) map.get("hint"));
        valueView.setTextColor(Color.parseColor("#000000"));
        valueView.setTextSize(15);
        valueView.setBackgroundDrawable(null);

        this.addView(labelView);
        this.addView(iconView);
        this.addView(valueView);
    }

    public ImageView getItemImage(){
        return iconView;
    }
    /**
     * Only replaces the field. The ImageView already added to the row stays in the layout, and
     * getItemImage afterwards returns the new object.
     */
    public void setItemImage(ImageView iconView) {
        this.iconView =iconView;
    }
    public HashMap<String, String> getMap() {
        return dataMap;
    }
    public void setItemOnclick(OnClickListener listener){
        this.setOnClickListener(listener);
    }
    public TextView getiEditTextView(){
        return valueView;
    }
    public String getItemText() {
        // Returns "" when no text has been set, since the hint is not part of the text.
        return valueView.getText().toString();
    }
    public void setItemText(String itemText) {
        valueView.setText(itemText);
    }


}
