/*
 * Binds only an image for each test item. Its address is resolved through UrlConfig.getUrl from
 * the item's image path rather than built from a fixed host.
 */
package com.fenbetor.ylzpayment.heaService.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.config.UrlConfig;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;

import java.util.List;

public class TestAdapter extends CommonAdapter {

    public TestAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        // The list must hold only HealthService.Test objects, or this cast throws
        // ClassCastException.
        bindTest(viewHolder, (HealthService.Test)item);
    }

    protected void bindTest(ViewHolder viewHolder, HealthService.Test item) {
        viewHolder.setImageResource(R.id.item_health_test_image,UrlConfig.getUrl(item.getImageUri()));
    }
}
