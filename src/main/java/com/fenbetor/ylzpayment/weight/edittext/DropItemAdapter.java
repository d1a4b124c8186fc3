/*
 * Supplies the drop-down rows for DropEditText: each row is a 40dp-tall LinearLayout holding a
 * TextView that shows the string at that position.
 */
package com.fenbetor.ylzpayment.weight.edittext;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.app.util.DensityUtil;

import java.util.List;

public class DropItemAdapter extends ArrayAdapter<String> {
  private Context context;
  /**
   * Same list instance given to super, so the count ArrayAdapter reports and the strings read here
   * stay in step when the owner edits the list.
   */
  private List<String> items;

  public DropItemAdapter(Context context, int resource, List<String> items) {
    super(context, resource, items);
    this.context = context;
    this.items = items;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    // A new row is built on each call.
    v = createItemView(position);
    return v;
  }


  public View createItemView(int position) {
    // Rows fill the list's width and are 40dp tall, converted to pixels.
    AbsListView.LayoutParams linearParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 40));
    LinearLayout llLayout = new LinearLayout(context);
    llLayout.setBackgroundColor(Color.parseColor("#00000000"));
    llLayout.setLayoutParams(linearParams);

    LinearLayout.LayoutParams parmasA = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.
            MATCH_PARENT);
    parmasA.weight = 1;
    // The text keeps a 10dp left and a 20dp right margin inside the row.
    parmasA.leftMargin = DensityUtil.dip2px(getContext(), 10);
    parmasA.rightMargin = DensityUtil.dip2px(getContext(), 20);

    TextView textView = new TextView(context);
    textView.setTextSize(14);
    textView.setTextColor(Color.parseColor("#222222"));
    textView.setText(items.get(position));
    textView.setLayoutParams(parmasA);
    llLayout.addView(textView);
    return llLayout;

  }
}
