/*
 * Builds a selector whose enabled and fallback states share one drawable with 5-unit corners
 * scaled through DensityUtil2.dip2px. The last setColor call gives that drawable a single solid
 * #fcfcfc fill.
 */
package com.fenbetor.ylzpayment.sdk.style.selector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class GradientStateDrawable extends StateListDrawable {
    
    
    Context context;
    /**
     * createDrawable reads this during the constructor. Field initializers run before the
     * constructor body, so the value is already 5 at that point.
     */
    int cornerRadius = 5;
    public GradientStateDrawable(Context context){
        this.context = context;
        initStates();
    }
    
    private void initStates(){
        GradientDrawable normal = createDrawable();
    
        addState(new int[]{
                android.R.attr.state_enabled
        }, normal);
    
        // Fallback entry: an empty state set matches any state, including disabled.
        addState(new int[]{}, normal);
    }
    
    
    public GradientDrawable createDrawable(){
        GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                0x119cca,
                0x17b4eb
        });
        normal.setCornerRadius(DensityUtil2.dip2px(context,cornerRadius));
        normal.setColor(Color.parseColor("#fcfcfc"));
        return normal;
    }
    
}
