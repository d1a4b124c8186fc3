/*
 * Builds a rounded rectangle whose fill and 1-pixel outline share one translucent color, #8c17b4eb
 * at about 55 percent opacity, with radius 10 passed through DensityUtil2.dip2px.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class BlueRoundDrawable extends GradientDrawable {
    
    int strokeWidth = 1;
    int cornerRadius = 10;
    int strokeColor = Color.parseColor("#8c17b4eb");
    int fillColor = Color.parseColor("#8c17b4eb");
    
    public BlueRoundDrawable(Context context) {
        super();
        setColor( fillColor );
        setCornerRadius(DensityUtil2.dip2px(context, cornerRadius));
        setStroke(strokeWidth, strokeColor);
    }
}
