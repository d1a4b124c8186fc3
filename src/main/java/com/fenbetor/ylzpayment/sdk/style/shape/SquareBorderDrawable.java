/*
 * Paints a white rectangle with a 1-pixel #b9b9b9 outline and square corners.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class SquareBorderDrawable extends GradientDrawable {
    
    int strokeWidth = 1;
    /**
     * This 0 is passed through DensityUtil2.dip2px like the other shapes' radii, and the result
     * fills all eight x and y slots.
     */
    int cornerRadius = 0;
    int strokeColor = Color.parseColor("#b9b9b9");
    int fillColor = Color.parseColor("#ffffff");
    
    public SquareBorderDrawable(Context context) {
        super();
        setColor( fillColor );
        setCorners(
                DensityUtil2.dip2px(context, cornerRadius) , DensityUtil2.dip2px(context, cornerRadius ),
                DensityUtil2.dip2px(context, cornerRadius ), DensityUtil2.dip2px(context, cornerRadius ));
        setStroke(strokeWidth, strokeColor);
    }
    /**
     * Expands the four corner radii into setCornerRadii's eight x and y values, in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
