/*
 * Fills a rectangle with opaque #7c7c7c and rounds a single corner.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class GrayBottomCornerDrawable extends GradientDrawable {
    
    int fillColor = Color.parseColor( "#7c7c7c");
    
    public GrayBottomCornerDrawable(Context context) {
        super();
        setColor( fillColor );
        setCorners(context);
    }
    
    private void setCorners(Context context) {
        // Only the last pair, the bottom-left x and y, is nonzero, so bottom-left alone gets the
        // 5.0 radius passed through DensityUtil2.dip2px.
        setCornerRadii(new float[] { 0,0, 0,0,
                0, 0, DensityUtil2.dip2px(context, 5.0F) , DensityUtil2.dip2px(context, 5.0F)});
    }
}
