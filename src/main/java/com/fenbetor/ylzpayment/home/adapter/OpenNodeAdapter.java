/*
 * Binds open-node entries into rows showing each node's full name and address.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bean.home.OpenNode;

import java.util.List;

public class OpenNodeAdapter extends CommonAdapter {

    public OpenNodeAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Items must be OpenNode objects or null; any other type fails the cast.
        bindNode(holder, (OpenNode) item);
    }

    protected void bindNode(ViewHolder holder, OpenNode node) {
        // Null items are skipped without touching the row's text views.
        if (node != null) {
            holder.setText(R.id.item_open_node_title, node.getFullName())
                    .setText(R.id.item_open_node_address, node.getAddress());
        }
    }
}
