/*
 * Red-bordered white background for a password cell.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

/**
 * 密码框（两次输入不一致）：白底，红边
 */
public class ErrorBoxDrawable extends GradientDrawable {

    public ErrorBoxDrawable(Context context) {
        super();
        setColor(Color.parseColor("#ffffff"));
        // The border is 1dp converted to pixels, e.g. 3px at density 3.0, so it scales with the
        // screen.
        setStroke(DensityUtil2.dip2px(context, 1), Color.parseColor("#ff0000"));
    }
}
