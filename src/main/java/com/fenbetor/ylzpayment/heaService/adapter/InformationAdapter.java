/*
 * Binds each information row: its title, a fixed label followed by the formatted creation date,
 * and an image whose address comes from UrlConfig.getUrl. The divider line is hidden on the last
 * row and shown on every other.
 */
package com.fenbetor.ylzpayment.heaService.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.config.UrlConfig;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;

import java.util.List;

public class InformationAdapter extends CommonAdapter {

    public InformationAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        bindInformation(viewHolder, (HealthService.Informations)item);

    }

    protected void bindInformation(ViewHolder viewHolder, HealthService.Informations item) {
        // The row is reset to a blank title, the bare label and the default image before the
        // item's own values are applied below.
        viewHolder.setText(R.id.item_health_head_title,"")
                .setText(R.id.item_health_head_time, "健康通  ")
                .setImageResource(R.id.item_health_head_image, R.drawable.default_image);

        viewHolder.setText(R.id.item_health_head_title,item.getInfoTitle())
                .setText(R.id.item_health_head_time, "健康通  "+ DateHelper.getDbDateToDefine3(item.getCrtDate()));
        viewHolder.setImageResource(R.id.item_health_head_image, UrlConfig.getUrl(item.getInfoImage()));
        // the last item has no divider line
        if(viewHolder.mPosition >= getCount()-1){
            // With 5 items getCount()-1 is 4, so only position 4 hides its divider.
            viewHolder.gone(R.id.item_health_head_line);
        }else{
            // Showing the line explicitly matters because a reused holder may have been the last
            // row before.
            viewHolder.setVisibility(R.id.item_health_head_line,true);
        }
    }
}
