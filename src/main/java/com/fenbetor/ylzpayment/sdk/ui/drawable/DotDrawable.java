/*
 * Filled circle for one entered password digit. setSize gives it an intrinsic size, so it keeps
 * its size in wrap-content views.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

/**
 * 密码圆点：深色实心圆
 */
public class DotDrawable extends GradientDrawable {

    public DotDrawable(Context context) {
        super();
        setShape(GradientDrawable.OVAL);
        setColor(Color.parseColor("#1a1a1a"));
        // Both sides come from 12dp, e.g. 24px at density 2.0 (12*2+0.5, truncated).
        setSize(DensityUtil2.dip2px(context, 12), DensityUtil2.dip2px(context, 12));
    }
}
