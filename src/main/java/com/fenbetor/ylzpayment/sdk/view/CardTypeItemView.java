/*
 * Draws one clickable selection row: a small left icon, a name label, a weighted text view that
 * takes the remaining width, and a right arrow image. The constructor copies the caller's extras
 * into its own map, fills missing display keys through withDefaults, copies the result into a
 * fresh map and passes that to setView, which builds the four children and adds them in order. The
 * optional "id" entry becomes the view tag, which CardListView.setSelect compares against when
 * toggling the icon with setIconVisible.
 */
package com.fenbetor.ylzpayment.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.style.selector.FlatStateDrawable;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;

import java.util.HashMap;
import java.util.Map;

public class CardTypeItemView extends LinearLayout {
    /**
     * Default paths and texts used by withDefaults; the path strings are later passed to
     * ResourceLoader.decodeResource.
     */
    private static String defaultIconPath = Config.BASE_PATH + "/res/sdk_gqh.png";
    private static String defaultName = "其他储蓄卡充值";
    private static String defaultBlank = "";
    private static String defaultArrowPath = Config.BASE_PATH + "/res/sdk_arrow_gray_small.png";
    /**
     * The "show" value that hides the icon. It is also the default, so the icon starts hidden
     * unless the map supplies some other "show" value.
     */
    private static String defaultShow = "0";

    //标签：用于存放键值
    private HashMap<String,String> extras = new HashMap<String, String>();

    private ImageView iconView;
    private TextView nameView;
    private TextView blankView;
    private ImageView arrowView;
    private View viewL;
    private LinearLayout linearLayout;


    public CardTypeItemView(Context context,Map<String, Object> map,Map<String,String> extras) {
        super(context);
        // Copies the entries, so later changes to the caller's map do not reach this row's extras;
        // a null extras map makes putAll throw NullPointerException.
        this.extras.putAll(extras);
        HashMap<String, Object> value = new HashMap<String, Object>();
        value.putAll(withDefaults(map));
        setView(value);
    }

    /**
     * A non-empty map is filled in place, gaining only the keys that are missing or null, and is
     * then returned. A null or empty map is replaced with a new map holding all five defaults. No
     * "id" key is ever added here.
     */
    public Map<String, Object> withDefaults(Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            if (map.get("path") == null) map.put("path", defaultIconPath);
            if (map.get("cardTypeName") == null) map.put("cardTypeName", defaultName);
            if (map.get("cardTypeBlank") == null) map.put("cardTypeBlank", defaultBlank);
            if (map.get("arrowPath") == null) map.put("arrowPath", defaultArrowPath);
            if (map.get("show") == null) map.put("show", defaultShow);
        } else {
            map = new HashMap<String, Object>();
            map.put("path", defaultIconPath);
            map.put("cardTypeName", defaultName);
            map.put("cardTypeBlank", defaultBlank);
            map.put("arrowPath", defaultArrowPath);
            map.put("show", defaultShow);
        }
        return map;
    }

    public void setView(HashMap<String, Object> map){
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(linearLayoutParams);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // setClickable(true) lets the row receive taps, and so drive the state drawable, even
        // before a listener is set.
        Drawable drawable = new FlatStateDrawable(getContext());
        this.setClickable(true);
        this.setBackgroundDrawable(drawable);
        this.setGravity(Gravity.CENTER);
        // Without an "id" entry the tag stays null, and CardListView.setSelect then keeps this
        // row's icon hidden.
        if (map.get("id") != null)
            this.setTag((String) map.get("id"));

        iconView = new ImageView(getContext());
        LinearLayout.LayoutParams lLparams = new LinearLayout.LayoutParams(0,0);
        lLparams.width = DensityUtil2.dip2px(getContext(),15);
        lLparams.height = DensityUtil2.dip2px(getContext(),12);
        lLparams.leftMargin = DensityUtil2.dip2px(getContext(),15);
        iconView.setLayoutParams(lLparams);
        ResourceLoader resourceLoader = new ResourceLoader();
        Bitmap bank = resourceLoader.decodeResource((String) map.get("path"));
        iconView.setImageBitmap(bank);
        // Any "show" value other than "0", including a non-String object, leaves the icon visible.
        // INVISIBLE still reserves the icon's 15-wide slot, so names stay aligned across rows.
        if (defaultShow.equals(map.get("show"))){
            iconView.setVisibility(View.INVISIBLE);
        }

        nameView = new TextView(getContext());
        LinearLayout.LayoutParams nLparams = new LinearLayout.LayoutParams(0,0);
        nLparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        nLparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        nLparams.leftMargin = DensityUtil2.dip2px(getContext(), 5);
        nameView.setLayoutParams(nLparams);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.parseColor("#7c7c7c"));
        nameView.setTextSize(15);
        nameView.setText((String) map.get("cardTypeName"));

        blankView = new TextView(getContext());
        LinearLayout .LayoutParams bLparams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bLparams.width = 0;
        // Zero width with weight 1 makes this text view absorb the free width, which pushes the
        // arrow to the right edge.
        bLparams.weight = 1;
        blankView.setLayoutParams(bLparams);
        blankView.setPadding(DensityUtil2.dip2px(getContext(), 15), DensityUtil2.dip2px(getContext(), 15), 0,
                DensityUtil2.dip2px(getContext(), 11));
        blankView.setTextColor(Color.parseColor("#7c7c7c"));
        blankView.setTextSize(15);
        blankView.setText((String) map.get("cardTypeBlank"));

        arrowView = new ImageView(getContext());
        LinearLayout.LayoutParams aparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        aparams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        aparams.rightMargin = DensityUtil2.dip2px(getContext(),15);
        arrowView.setLayoutParams(aparams);

        arrowView.setPadding(0, DensityUtil2.dip2px(getContext(),19), DensityUtil2.dip2px(getContext(),15), DensityUtil2.dip2px(getContext(),15));
        arrowView.setPadding(DensityUtil2.dip2px(getContext(),15), 0, 0, 0);
        Bitmap arrow  = new ResourceLoader().decodeResource((String) map.get("arrowPath"));
        arrowView.setImageBitmap(arrow);


        this.addView(iconView);
        this.addView(nameView);
        this.addView(blankView);
        this.addView(arrowView);
    }

    /**
     * Uses INVISIBLE rather than GONE, so toggling selection does not shift the name text.
     */
    public void setIconVisible(boolean b) {
        if (b)
            iconView.setVisibility(View.VISIBLE);
        else
            iconView.setVisibility(View.INVISIBLE);
    }


    /**
     * Returns the row's own live copy of extras, so changes made through it persist on this row.
     */
    public HashMap<String, String> getMap() {
        return extras;
    }

    public void setItemOnclick(OnClickListener listener){
        this.setOnClickListener(listener);
    }

}
