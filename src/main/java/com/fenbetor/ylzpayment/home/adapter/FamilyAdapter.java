/*
 * Binds family members into rows showing the name and a portrait loaded from the fixed host prefix
 * plus the member's portrait path.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.home.bean.Family;

import java.util.List;

public class FamilyAdapter extends CommonAdapter {

    public FamilyAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Items must be Family objects, or the cast throws ClassCastException.
        bindFamily(holder, (Family) item);
    }

    protected void bindFamily(ViewHolder holder, Family family) {
        // The user's sex is stored as the icon view's tag on every bind, before the sex-aware
        // image call on that same view.
        holder.getView(R.id.item_transfer_list_icon).setTag(family.getUserSex());
        holder.setText(R.id.item_transfer_list_name, family.getUserName())
                .setImageResourceAboutSex(R.id.item_transfer_list_icon, "https://www.payment.example:10005" + family.getUserPortrait(), true);
    }
}
