/*
 * Builds a dark translucent rounded panel. The fill #c8000000 is black at alpha 0xc8, which is 200
 * of 255 or about 78 percent, with radius 10 through DensityUtil2.dip2px.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class OverlayDrawable extends GradientDrawable {
    
    int strokeWidth = 0;
    int cornerRadius = 10;
    /**
     * Alpha 00 makes this stroke color fully transparent.
     */
    int strokeColor = Color.parseColor("#00000000");
    int fillColor = Color.parseColor("#c8000000");
    
    public OverlayDrawable(Context context) {
        super();
        setColor( fillColor );
        setCornerRadius(DensityUtil2.dip2px(context, cornerRadius));
        setStroke(strokeWidth, strokeColor);
    }
}
