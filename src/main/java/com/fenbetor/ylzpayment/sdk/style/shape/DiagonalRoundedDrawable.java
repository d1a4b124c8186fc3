/*
 * Draws a #fcfcfc rectangle with a 2-pixel #efefef outline and rounds only the right-hand corners.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class DiagonalRoundedDrawable extends GradientDrawable {
    
    int strokeWidth = 2;
    int cornerRadius = 4;
    int strokeColor = Color.parseColor("#efefef") ;
    int fillColor = Color.parseColor("#fcfcfc");
    
    public DiagonalRoundedDrawable(Context context) {
        super();
        setColor( fillColor );
        // The arguments map to top-left 0, top-right r, bottom-right r and bottom-left 0, so
        // top-right and bottom-right are rounded with the scaled radius 4 and the left side stays
        // square.
        setCorners(
                0 , DensityUtil2.dip2px(context, cornerRadius),
                DensityUtil2.dip2px(context, cornerRadius) , 0);
        setStroke(strokeWidth, strokeColor);
    }
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
