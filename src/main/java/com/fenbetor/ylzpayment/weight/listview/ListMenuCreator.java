/*
 * Supplies the swipe menu for list rows. Each time the swipe menu library asks for a row's menu,
 * create adds one delete item with a fixed background, a title of size 16 in white, and a width of
 * 80dp converted to pixels. The stored context is used both to build the item and to convert dp to
 * pixels.
 */
package com.fenbetor.ylzpayment.weight.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.fenbetor.ylzpayment.app.util.DensityUtil;

/**
 * 列表侧滑菜单：每行一个红色的"删除"
 */
public class ListMenuCreator implements SwipeMenuCreator {
    private Context mContext;

    public ListMenuCreator(Context context) {
        this.mContext = context;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#F93F25")));
        deleteItem.setWidth(DensityUtil.dip2px(mContext, 80));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(16);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
