/*
 * Binds bank-card items into list rows: the bank name, the formatted account number, two remote
 * images whose server-relative paths are appended to a fixed host prefix, and a click handler on
 * the row layout. When a card carries a comma-separated colour list, the row background becomes a
 * diagonal gradient of those colours and the name and number text turn white. Clicks go to an
 * optional OnBankCardClickListener. The handler reads the field only when a click happens, so the
 * listener can be registered before or after rows are bound.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.home.bean.BankCard;

import java.util.List;

public class BankCardAdapter extends CommonAdapter {

    /**
     * Null means row clicks are ignored; the field is package-private and normally set through
     * setOnBankCardClickListener.
     */
    OnBankCardClickListener listener;

    public BankCardAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Every item in the list given to the constructor must be a BankCard, or this cast throws
        // ClassCastException.
        bindBankCard(holder, (BankCard) item);
    }

    protected void bindBankCard(final ViewHolder holder, final BankCard bankCard) {
        // The watermark passes 0 as its last argument, while the bank icon passes the default
        // circle logo; both paths use the same host prefix.
        holder.setText(R.id.item_bank_name, bankCard.getBankName())
                .setBankFormat(R.id.item_bank_no, bankCard.getAccountNo())
                .setImageResource(R.id.item_bank_watermark, "https://www.payment.example:10005" + bankCard.getWatermark(), 0)
                .setImageResource(R.id.item_bank_icon, "https://www.payment.example:10005" + bankCard.getCircleLogo(), R.drawable.default_bank_logo_circle)
                .setOnCLickListener(R.id.item_bank_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // holder.mPosition is read at click time, so the reported position is
                            // whatever the holder holds when the user taps.
                            listener.onItemClick(holder.mPosition, bankCard);
                        }
                    }
                });
        // Only cards with a non-empty colour string reach the gradient and white-text code;
        // otherwise this method leaves the background and the text colours alone.
        if (bankCard.getBankCardColor() != null && bankCard.getBankCardColor().length() > 0) {
            String[] color = bankCard.getBankCardColor().split(",");
            int[] colors = new int[color.length];
            for (int i = 0; i < color.length; i++) {
                // Each piece must be a hex colour without '#'; "1A73E8,4FC3F7" gives
                // parseColor("#1A73E8") and parseColor("#4FC3F7"), a two-stop gradient, while a
                // piece parseColor cannot read throws IllegalArgumentException.
                colors[i] = Color.parseColor("#" + color[i]);
            }
            // A string of only commas such as "," splits into an empty array, so this guard skips
            // the gradient, though the text below still turns white.
            if (colors.length > 0) {
                // BL_TR runs the colours from bottom-left to top-right; the 17 dp corner radius is
                // converted to pixels by DensityUtil.dip2px.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
                gradientDrawable.setCornerRadius(DensityUtil.dip2px(mContext, 17));
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // 60·√2 is about 84.85; GradientDrawable uses the gradient radius only for radial
                // gradients.
                gradientDrawable.setGradientRadius((float) (60 * Math.sqrt(2)));
                holder.setBackgroundDrawable(R.id.item_bank_bg, gradientDrawable);
            }
            holder.setTextColor(R.id.item_bank_name, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.item_bank_no, mContext.getResources().getColor(R.color.white));
        }
    }

    public void setOnBankCardClickListener(OnBankCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bound position and the card of the clicked row.
     */
    public interface OnBankCardClickListener {
        void onItemClick(int position, BankCard bankCard);
    }
}
