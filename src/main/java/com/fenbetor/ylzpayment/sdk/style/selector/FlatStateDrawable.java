/*
 * Makes a selector background that switches between two flat fills taken from ThemeColors: the
 * pressed fill while pressed and the normal fill otherwise. Each drawable is created once in the
 * constructor and shared by the states that use it.
 */
package com.fenbetor.ylzpayment.sdk.style.selector;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;

public class FlatStateDrawable extends StateListDrawable {
    
    
    Context context;
    
    public FlatStateDrawable(Context context){
        this.context = context;
        initStates();
    }
    
    private void initStates(){
        GradientDrawable normal = createNormalDrawable();
        GradientDrawable pressed = createPressedDrawable();
        
        // StateListDrawable picks the first entry whose states all match, so pressed must come
        // before enabled. Otherwise a pressed, enabled view would match the enabled entry and
        // never show the pressed fill.
        addState(new int[]{
                android.R.attr.state_pressed
        }, pressed);
        
        addState(new int[]{
                android.R.attr.state_enabled
        }, normal);
        
        // An empty set matches anything, which covers disabled views.
        addState(new int[]{}, normal);
    }
    public GradientDrawable createNormalDrawable(){
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(ThemeColors.flatNormalColor);
        return normal;
    }
    
    public GradientDrawable createPressedDrawable(){
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(ThemeColors.flatPressedColor);
    
        return pressed;
    }
    
}
