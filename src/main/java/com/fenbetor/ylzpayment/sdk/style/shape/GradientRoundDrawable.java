/*
 * Builds a bottom-to-top gradient rectangle that is rounded on its left side.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class GradientRoundDrawable extends GradientDrawable {
    
    int strokeWidth = 2;
    int cornerRadius = 8;
    int strokeColor = Color.parseColor("#efefef") ;
    int fillColor = Color.parseColor("#efefef");
    
    public GradientRoundDrawable(Context context) {
        // Both gradient stops are 0x9917b4eb, with alpha 0x99, which is 153 of 255 or 60 percent,
        // so the result is one even translucent color.
        super( Orientation.BOTTOM_TOP, new int[]{0x9917b4eb, 0x9917b4eb} );
        // Top-left and bottom-left get the scaled radius 8, while the right-hand corners stay
        // square.
        setCorners(DensityUtil2.dip2px(context, cornerRadius), 0, 0, DensityUtil2.dip2px(context, cornerRadius));
    }
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
