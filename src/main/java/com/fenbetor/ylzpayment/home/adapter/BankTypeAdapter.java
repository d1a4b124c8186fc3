/*
 * Binds bank-type rows stored as string-to-string TreeMaps: the "bankType" value selects an icon
 * from BankInfoUtil's icon map, and the "bankName" value becomes the label.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bank.utils.BankInfoUtil;

import java.util.List;
import java.util.TreeMap;

public class BankTypeAdapter extends CommonAdapter {

    public BankTypeAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // This is an unchecked cast, so the items must be TreeMap<String, String>.
        bindBankType(holder, (TreeMap<String, String>) item);
    }

    protected void bindBankType(ViewHolder holder, TreeMap<String, String> bankType) {
        // The icon map stores drawable ids as decimal strings, which are parsed with
        // Integer.parseInt below; a bank type that has no entry yields null and falls back to the
        // default image.
        String drawableId = BankInfoUtil.getBankIconMap().get(bankType.get("bankType"));
        if (drawableId != null) {
            holder.setImageResource(R.id.item_bank_type_select_icon, Integer.parseInt(drawableId));
        } else {
            holder.setImageResource(R.id.item_bank_type_select_icon, R.drawable.default_image);
        }
        holder.setText(R.id.item_bank_type_select_name, bankType.get("bankName"));
    }
}
