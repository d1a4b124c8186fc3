/*
 * Turns each string of a list into a list row made of a padded LinearLayout holding one 16sp
 * TextView. A new row is built for every position because getView never uses convertView. items
 * refers to the list handed to the ArrayAdapter superclass.
 */
package com.fenbetor.ylzpayment.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

import java.util.List;

public class StringListAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> items;

    public StringListAdapter(Context context, int resource,
                             List<String> objects) {
        super(context, resource, objects);
        this.context = context;
        this.items = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Always builds a new view; the convertView offered by the list is dropped.
        return createItemView(position);

    }


    /**
     * Sets 12 dp padding on each side of a full-width row and adds a weight-1 text view showing
     * items.get(position). An index outside the list throws from that get call.
     */
    public View createItemView(int position) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout eLayout = new LinearLayout(context);
        eLayout.setBackgroundColor(Color.parseColor(""));
        eLayout.setPadding(DensityUtil2.dip2px(context, 12.0F), DensityUtil2.dip2px(context, 12.0F), DensityUtil2.dip2px(context, 12.0F), DensityUtil2.dip2px(context, 12.0F));
        eLayout.setLayoutParams(lp);

        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLp.weight = 1;
        TextView eTv = new TextView(context);
        eTv.setTextSize(16);
        eTv.setTextColor(Color.parseColor(""));
        eTv.setText(items.get(position));
        eTv.setLayoutParams(textLp);
        eLayout.addView(eTv);
        return eLayout;
    }

}
