/*
 * Has the same shape and 12dp size as DotDrawable but is red, so swapping one for the other leaves
 * the layout unchanged.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

/**
 * 密码圆点（两次输入不一致）：红色实心圆
 */
public class ErrorDotDrawable extends GradientDrawable {

    public ErrorDotDrawable(Context context) {
        super();
        setShape(GradientDrawable.OVAL);
        setColor(Color.parseColor("#ff0000"));
        // 12dp on each side, e.g. 18px at density 1.5 (12*1.5+0.5 = 18.5, truncated).
        setSize(DensityUtil2.dip2px(context, 12), DensityUtil2.dip2px(context, 12));
    }
}
