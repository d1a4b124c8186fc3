/*
 * Builds a white rectangle with all four corners rounded at radius 10 through DensityUtil2.dip2px,
 * then sets a #cccccc stroke with width 0.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class DarkBorderDrawable extends GradientDrawable {
    
    /**
     * setStroke receives this width as-is, in pixels. Unlike cornerRadius, it is not scaled.
     */
    int strokeWidth = 0;
    int cornerRadius = 10;
    int strokeColor = Color.parseColor("#cccccc");
    int fillColor = Color.parseColor("#ffffff");
    
    public DarkBorderDrawable(Context context) {
        super();
        setColor( fillColor );
        setCorners(
                DensityUtil2.dip2px(context, cornerRadius) , DensityUtil2.dip2px(context, cornerRadius ),
                DensityUtil2.dip2px(context, cornerRadius ) , DensityUtil2.dip2px(context, cornerRadius ));
        setStroke(strokeWidth, strokeColor);
    }
    /**
     * Expands the four corner radii into eight floats, an x and a y per corner in the order
     * top-left, top-right, bottom-right, bottom-left, as setCornerRadii expects.
     */
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
