/*
 * Binds transfer contacts into rows with the contact's name and a portrait built from the fixed
 * host prefix plus the portrait path, using the same views and calls as the family list.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.home.bean.TransferPro;

import java.util.List;

public class TransferAdapter extends CommonAdapter {

    public TransferAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Items must be TransferPro.Transfer objects, or the cast throws ClassCastException.
        bindTransfer(holder, (TransferPro.Transfer) item);
    }

    protected void bindTransfer(ViewHolder holder, TransferPro.Transfer transfer) {
        // The icon view's tag is set to the contact's sex on every bind, before the sex-aware
        // image call on that view.
        holder.getView(R.id.item_transfer_list_icon).setTag(transfer.getUserSex());
        holder.setText(R.id.item_transfer_list_name, transfer.getUserName())
                .setImageResourceAboutSex(R.id.item_transfer_list_icon, "https://www.payment.example:10005" + transfer.getUserPortrait(), true);
    }
}
