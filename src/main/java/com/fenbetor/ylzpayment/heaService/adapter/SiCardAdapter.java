/*
 * Renders card rows in a checked or unchecked style, through the icon, a check mark and the
 * separator color, and shows the card number. Drawables and colors are loaded once in the
 * constructor and reused by every row.
 */
package com.fenbetor.ylzpayment.heaService.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.login.bean.SiCardInfo;

import java.util.List;

public class SiCardAdapter extends CommonAdapter {

    private Drawable normalIcon;
    private Drawable checkedIcon;

    private int checkedColor;
    private int normalColor;

    public SiCardAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
        normalIcon = context.getResources().getDrawable(R.drawable.si_card_icon_normal);
        checkedIcon = context.getResources().getDrawable(R.drawable.si_card_icon_checked);

        checkedColor = context.getResources().getColor(R.color.color_2D75FF);
        normalColor = context.getResources().getColor(R.color.color_D4D4D4);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        bindSiCard(viewHolder, (SiCardInfo) item);
    }

    protected void bindSiCard(ViewHolder viewHolder, SiCardInfo item) {
        // Each row is reset to the unchecked look first, since reused holders may still show a
        // previous item's checked state.
        viewHolder.setBackgroundDrawable(R.id.iv_si_card_icon,normalIcon);
        viewHolder.gone(R.id.iv_checked_icon);
        viewHolder.getView(R.id.splite_si_card_item).setBackgroundColor(normalColor);

        // Only a checked item switches the icon, the check mark and the separator color.
        if(item.isChecked()){
            viewHolder.setBackgroundDrawable(R.id.iv_si_card_icon,checkedIcon);
            viewHolder.setVisibility(R.id.iv_checked_icon,true);

            viewHolder.getView(R.id.splite_si_card_item).setBackgroundColor(checkedColor);
        }

        viewHolder.setText(R.id.tv_si_card, item.getCardNo());
    }
}
