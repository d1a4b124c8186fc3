/*
 * Lists charge amounts as text with a 元 suffix and highlights the one row whose position equals
 * selectedPosition.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;

import java.util.List;

public class ChargeStepAdapter extends CommonAdapter {

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    int selectedPosition = -1;

    public ChargeStepAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindAmount(holder, (String) item);
    }

    protected void bindAmount(ViewHolder holder, String amount) {
        holder.setText(R.id.charge_step_one_item_tv, amount + "元");
        // Every row that is not selected gets the normal background explicitly, so recycled rows
        // drop an old highlight.
        holder.setBackground(R.id.charge_step_one_item_tv, selectedPosition == holder.mPosition ? R.drawable.charge_step_one_theme : R.drawable.charge_step_one_normal);
    }

    public void setSelectedPosition(int position) {
        // This only stores the index; the backgrounds change only when rows are bound again.
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }
}
