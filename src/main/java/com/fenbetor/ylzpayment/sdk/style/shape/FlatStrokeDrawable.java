/*
 * Draws a square-cornered #fcfcfc rectangle with a 2-pixel #efefef outline.
 */
package com.fenbetor.ylzpayment.sdk.style.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class FlatStrokeDrawable extends GradientDrawable {
    
    int strokeWidth = 2;
    int cornerRadius = 4;
    int strokeColor = Color.parseColor("#efefef") ;
    int fillColor = Color.parseColor("#fcfcfc");
    
    public FlatStrokeDrawable(Context context) {
        super();
        setColor( fillColor );
        // Every radius is 0, so all four corners stay square.
        setCorners(
                0 , 0,
                0 , 0);
        setStroke(strokeWidth, strokeColor);
    }
    /**
     * Turns the four corner radii into the eight x and y values that setCornerRadii expects, in
     * the order top-left, top-right, bottom-right, bottom-left.
     */
    private void setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
