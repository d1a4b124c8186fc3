/*
 * Binds only an image for each test entry, with the address built as the fixed host plus the
 * item's image path. HealthTestActivity uses this adapter with the same list its click handler
 * reads.
 */
package com.fenbetor.ylzpayment.heaService.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;

import java.util.List;

public class TestInnerAdapter extends CommonAdapter {

    public TestInnerAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        bindTestInner(viewHolder, (HealthService.Test)item);
    }

    protected void bindTestInner(ViewHolder viewHolder, HealthService.Test item) {
        String baseUrl = "https://www.health-service.example:10005";
        // Plain concatenation, so the image path has to begin with a slash to form a valid
        // address.
        viewHolder.setImageResource(R.id.item_health_test_inner_image,baseUrl+item.getImageUri());
    }
}
