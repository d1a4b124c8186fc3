/*
 * Fills a rectangle with opaque #119cca and rounds a single corner.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class BlueTopCornerDrawable extends GradientDrawable {
    
    int fillColor = Color.parseColor( "#119cca");
    
    public BlueTopCornerDrawable(Context context) {
        super();
        setColor( fillColor );
        setCorners(context);
    }
    
    private void setCorners(Context context) {
        // The fifth and sixth values are the bottom-right x and y radii, so only bottom-right gets
        // the 5.0 radius and the other three corners stay square.
        setCornerRadii(new float[] { 0,0, 0,0,
                DensityUtil2.dip2px(context, 5.0F), DensityUtil2.dip2px(context, 5.0F), 0 ,0});
    }
}
