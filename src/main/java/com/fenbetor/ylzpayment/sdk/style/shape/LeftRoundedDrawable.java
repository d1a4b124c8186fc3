/*
 * Draws a #fcfcfc rectangle with a 2-pixel #efefef outline, rounded on the left side only.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class LeftRoundedDrawable extends GradientDrawable {
    
    int strokeWidth = 2;
    int cornerRadius = 4;
    int strokeColor = Color.parseColor("#efefef") ;
    int fillColor = Color.parseColor("#fcfcfc");
    
    public LeftRoundedDrawable(Context context) {
        super();
        setColor( fillColor );
        // The scaled radius 4 goes to top-left and bottom-left. Top-right and bottom-right get 0
        // and stay square.
        setCorners(
                DensityUtil2.dip2px(context, cornerRadius) , 0,
                0 , DensityUtil2.dip2px(context, cornerRadius ));
        setStroke(strokeWidth, strokeColor);
    }
    /**
     * Writes each corner value twice, as its x and y radius, in setCornerRadii's order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
    
}
