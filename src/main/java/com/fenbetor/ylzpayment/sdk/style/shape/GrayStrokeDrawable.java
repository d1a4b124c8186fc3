/*
 * Builds a #efefef rounded rectangle with radius 8 through DensityUtil2.dip2px. Its 2-pixel
 * outline uses the same color as the fill, so the border blends in.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class GrayStrokeDrawable extends GradientDrawable {
    
    int strokeWidth = 2;
    int cornerRadius = 8;
    int strokeColor = Color.parseColor("#efefef") ;
    int fillColor = Color.parseColor("#efefef");
    
    public GrayStrokeDrawable(Context context) {
        super();
        setColor( fillColor );
        setCornerRadius(DensityUtil2.dip2px(context, cornerRadius));
        setStroke(strokeWidth, strokeColor);
    }
}
