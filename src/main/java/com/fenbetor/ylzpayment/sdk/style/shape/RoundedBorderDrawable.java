/*
 * Paints a white rectangle with a 1-pixel #cccccc outline and every corner rounded at radius 8,
 * scaled through DensityUtil2.dip2px with the given context.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class RoundedBorderDrawable extends GradientDrawable {
    
    int strokeWidth = 1;
    int cornerRadius = 8;
    int strokeColor = Color.parseColor("#cccccc");
    int fillColor = Color.parseColor("#ffffff");
    
    public RoundedBorderDrawable( Context context) {
        super();
        setColor( fillColor );
        setCorners(
                DensityUtil2.dip2px(context, cornerRadius) , DensityUtil2.dip2px(context, cornerRadius ),
                DensityUtil2.dip2px(context, cornerRadius ) , DensityUtil2.dip2px(context, cornerRadius ));
        setStroke(strokeWidth, strokeColor);
    }
    
    /**
     * Copies each corner radius into both its x and y slot, in the order top-left, top-right,
     * bottom-right, bottom-left, because setCornerRadii requires eight floats.
     */
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
    
}
