/*
 * Builds a #fcfcfc rectangle with all four corners rounded at radius 7 through DensityUtil2.dip2px
 * and a 1-pixel outline.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class LightBorderDrawable extends GradientDrawable {
    
    int strokeWidth = 1;
    int cornerRadius = 7;
    /**
     * The leading ff is the alpha byte, so this stroke is fully opaque. The six-digit fill parses
     * as opaque too.
     */
    int strokeColor = Color.parseColor("#ffb9b9b9");
    int fillColor = Color.parseColor("#fcfcfc");
    
    public LightBorderDrawable(Context context) {
        super();
        setColor( fillColor );
        setCorners(
                DensityUtil2.dip2px(context, cornerRadius) , DensityUtil2.dip2px(context, cornerRadius ),
                DensityUtil2.dip2px(context, cornerRadius ) , DensityUtil2.dip2px(context, cornerRadius ));
        setStroke(strokeWidth, strokeColor);
    }
    /**
     * Turns the four corner radii into the eight-value x and y array that setCornerRadii needs.
     */
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
