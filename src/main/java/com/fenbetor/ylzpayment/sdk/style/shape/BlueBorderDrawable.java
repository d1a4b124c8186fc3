/*
 * Paints a white rectangle with a 1-pixel #2583eb outline and the same scaled radius on all four
 * corners.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class BlueBorderDrawable extends GradientDrawable {
    
    int strokeWidth = 1;
    int cornerRadius = 5;
    int strokeColor = Color.parseColor("#2583eb");
    int fillColor = Color.parseColor("#ffffff");
    
    public BlueBorderDrawable(Context context) {
        super();
        setColor( fillColor );
        setCorners(
                DensityUtil2.dip2px(context, cornerRadius) , DensityUtil2.dip2px(context, cornerRadius ),
                DensityUtil2.dip2px(context, cornerRadius ), DensityUtil2.dip2px(context, cornerRadius ));
        setStroke(strokeWidth, strokeColor);
    }
    /**
     * setCornerRadii needs eight floats, an x and a y radius for each corner in the order
     * top-left, top-right, bottom-right, bottom-left. Each argument is written twice so the
     * corners stay circular.
     */
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
