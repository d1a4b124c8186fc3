/*
 * Builds a fixed-height horizontal title bar with a back icon on the left, a centred title and a
 * blank spacer on the right. The constructor runs withDefaults so the map is sure to hold a
 * "title" entry, then setView creates the three children and adds them in left-to-right order.
 * Clicks are wired through setBackOnClickListener, which needs setView to have run first so the
 * icon view exists.
 */
package com.fenbetor.ylzpayment.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;

import java.util.HashMap;

public class BackTitleBar extends LinearLayout{
    /**
     * Path handed to ResourceLoader.decodeResource for the back icon bitmap; built from
     * Config.BASE_PATH once, when the class loads.
     */
    private static String backIconPath = Config.BASE_PATH + "/res/sdk_flc.png";
    private static String defaultTitle = "标题";

    private TextView titleView;
    private LinearLayout backButton;
    private View backIcon;
    private View viewEmpty;

    public BackTitleBar(Context context,HashMap<String,Object> value) {
        super(context);
        // Reassigns the parameter, so a null map is replaced and a non-null one gains a "title"
        // key before setView reads it.
        value = withDefaults(value);
        setView(value);
    }

    /**
     * Fills in the default title only when the "title" key is missing or maps to null. A non-null
     * map is changed in place and returned, so the caller's own map gains the entry. An empty
     * string is kept as the title.
     */
    public HashMap<String,Object> withDefaults(HashMap<String,Object> map){

        if (map != null){
            if (map.get("title") == null)map.put("title",defaultTitle);
        }else {
            map = new HashMap<String,Object>();
            map.put("title",defaultTitle);
        }

        return map;
    }

    public void setView(HashMap<String,Object> map){
        // Both parameter objects start at zero size and are filled in field by field below.
        LinearLayout.LayoutParams topLlParams = new LinearLayout.LayoutParams(0,
                0);
        LinearLayout.LayoutParams titleLlParams = new LinearLayout.LayoutParams(0,
                0);

        topLlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topLlParams.height = DensityUtil2.dip2px(getContext(),45);

        this.setLayoutParams(topLlParams);
        this.setBackgroundColor(Color.parseColor("#17b4eb"));
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);

        backButton = new LinearLayout(getContext());
        LinearLayout.LayoutParams hLlParams = new LinearLayout.LayoutParams(0,0);
        // Same fixed width as the right-hand spacer, so the weighted title sits at the horizontal
        // centre.
        hLlParams.width = DensityUtil2.dip2px(getContext(), 60);
        hLlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        backButton.setLayoutParams(hLlParams);
        backButton.setClickable(true);
        backButton.setGravity(Gravity.CENTER);

        backIcon = new View(getContext());
        LinearLayout.LayoutParams bLlParams = new LinearLayout.LayoutParams(0,0);
        bLlParams.width = DensityUtil2.dip2px(getContext(),23);
        bLlParams.height = DensityUtil2.dip2px(getContext(),23);
        backIcon.setLayoutParams(bLlParams);

        ResourceLoader resourceLoader = new ResourceLoader();
        Drawable drawable = new BitmapDrawable(null,resourceLoader.decodeResource(backIconPath));
        backIcon.setBackgroundDrawable(drawable);
        backButton.addView(backIcon);

        titleView = new TextView(getContext());

        titleLlParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleLlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With weight 1 the title takes whatever width is left after the two 60-wide side views.
        titleLlParams.weight = 1;
        titleView.setLayoutParams(titleLlParams);

        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setTextSize(17);
        // Casts to String, so a non-String "title" value throws ClassCastException here.
        titleView.setText((String) map.get("title"));

        // empty spacer keeping the title centred against the back button
        viewEmpty = new View(getContext());
        LinearLayout.LayoutParams eLlParams = new LinearLayout.LayoutParams(0,0);
        eLlParams.width = DensityUtil2.dip2px(getContext(),60);
        eLlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewEmpty.setLayoutParams(eLlParams);

        this.addView(backButton);
        this.addView(titleView);
        this.addView(viewEmpty);
    }

    /**
     * Attaches the listener to the 23-by-23 icon view rather than to the wider back button
     * container, so only taps on the icon area reach it; call after construction.
     */
    public void setBackOnClickListener(OnClickListener backOnClickListener){
        backIcon.setOnClickListener(backOnClickListener);
    }
}
