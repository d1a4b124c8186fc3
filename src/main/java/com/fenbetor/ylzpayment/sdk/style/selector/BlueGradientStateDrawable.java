/*
 * Builds a selector background in which the enabled state and the fallback state share one rounded
 * drawable, so the look does not change with state. The constructor stores the context before
 * calling initStates, because createDrawable needs it to scale the corner radius.
 */
package com.fenbetor.ylzpayment.sdk.style.selector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class BlueGradientStateDrawable extends StateListDrawable {
    
    
    Context context;
    int cornerRadius = 5;
    public BlueGradientStateDrawable(Context context){
        this.context = context;
        initStates();
    }
    
    private void initStates(){
        GradientDrawable normal = createDrawable();
    
        addState(new int[]{
                android.R.attr.state_enabled
        }, normal);
    
        // An empty state set matches any state, so disabled views get the same drawable.
        addState(new int[]{}, normal);
    }
    
    
    public GradientDrawable createDrawable(){
        GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                0x119cca,
                0x17b4eb
        });
        // cornerRadius 5 goes through DensityUtil2.dip2px with the stored context, so the context
        // field must be set before this method runs.
        normal.setCornerRadius(DensityUtil2.dip2px(context,cornerRadius));
        normal.setColor(Color.parseColor("#2583eb"));
        return normal;
    }
    
}
