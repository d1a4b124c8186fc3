/*
 * Renders linked-user rows in a checked or unchecked style, through the icon, a check mark and the
 * separator color, and shows the user's name and ID number. The two drawables and two colors are
 * loaded once in the constructor and reused by every row.
 */
package com.fenbetor.ylzpayment.heaService.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.login.bean.WrapOnlineUserLinkDTO;

import java.util.List;

public class OnlineUserAdapter extends CommonAdapter {

    private Drawable normalIcon;
    private Drawable checkedIcon;

    private int checkedColor;
    private int normalColor;

    public OnlineUserAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);

        // The single-argument getDrawable and getColor are the older Resources calls; both resolve
        // against the passed context's resources.
        normalIcon = context.getResources().getDrawable(R.drawable.user_icon_normal);
        checkedIcon = context.getResources().getDrawable(R.drawable.user_icon_checked);

        checkedColor = context.getResources().getColor(R.color.color_2D75FF);
        normalColor = context.getResources().getColor(R.color.color_D4D4D4);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        bindOnlineUser(viewHolder, (WrapOnlineUserLinkDTO) item);
    }

    protected void bindOnlineUser(ViewHolder viewHolder, WrapOnlineUserLinkDTO item) {

        // Every row is first reset to the unchecked look because holders are reused; the checked
        // look is then applied only when the item is checked, so no row keeps a stale style.
        viewHolder.setBackgroundDrawable(R.id.iv_user_icon, normalIcon);
        viewHolder.gone(R.id.iv_checked_icon);
        viewHolder.getView(R.id.splite_account_item).setBackgroundColor(normalColor);

        if (item.isChecked()) {
            viewHolder.setBackgroundDrawable(R.id.iv_user_icon, checkedIcon);
            viewHolder.setVisibility(R.id.iv_checked_icon, true);
            viewHolder.getView(R.id.splite_account_item).setBackgroundColor(checkedColor);
        }

        // Name and ID come from the wrapped link object, while the checked flag lives on the
        // wrapper itself.
        viewHolder.setText(R.id.tv_user_name, item.getOnlineUserLink().getUserName());
        viewHolder.setText(R.id.tv_user_card_no, item.getOnlineUserLink().getIdNo());
    }
}
