/*
 * Binds home-screen menu entries: the title, a remote icon built from the fixed host prefix plus
 * the menu's icon path, and an optional badge image that is shown only when the menu has a tag
 * icon.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bean.home.HomeMenu;

import java.util.List;

public class HomeMenuAdapter extends CommonAdapter {
    public HomeMenuAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Items must be HomeMenu objects, or the cast throws ClassCastException.
        bindMenu(holder, (HomeMenu) item);
    }

    protected void bindMenu(ViewHolder holder, HomeMenu menu) {

        holder.setText(R.id.item_home_menu_title, menu.getTitle());
        holder.setImageResource(R.id.item_home_menu_icon, "https://www.payment.example:10005" + menu.getIcon());
        ImageView iv = (ImageView) holder.getView(R.id.iv_new_icon);
        // Hiding the badge first clears one left visible by a recycled row; it is shown again only
        // when this menu has a non-empty tag icon.
        if (iv.getVisibility() == View.VISIBLE) {
            iv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(menu.getTagIcon())) {
            iv.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_new_icon, "https://www.payment.example:10005" + menu.getTagIcon());
        }
    }
}
