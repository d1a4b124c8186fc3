/*
 * Binds only an image for each encyclopedia item. Its address is the fixed host followed by the
 * item's image path, with default_image_more passed to the holder as the third argument.
 */
package com.fenbetor.ylzpayment.heaService.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;

import java.util.List;

public class HealthBaikeAdapter extends CommonAdapter {
    public HealthBaikeAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        // The list must hold only HealthService.Encycloped objects, or this cast throws
        // ClassCastException.
        bindEncycloped(viewHolder, (HealthService.Encycloped)item);
    }

    protected void bindEncycloped(ViewHolder viewHolder, HealthService.Encycloped item) {
        String baseUrl = "https://www.health-service.example:10005";
        viewHolder.setImageResource(R.id.item_health_baike_image,baseUrl+item.getImageUri(),R.drawable.default_image_more);
    }
}
