/*
 * Produces a selector background that uses the ThemeColors.themeNormalColor fill for the enabled
 * and fallback states and a translucent fill while pressed. Both drawables are built once, when
 * the object is constructed.
 */
package com.fenbetor.ylzpayment.sdk.style.selector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;

public class ThemeStateDrawable extends StateListDrawable {
    
    
    Context context;
    
    public ThemeStateDrawable( Context context){
        this.context = context;
        initStates();
    }
    
    private void initStates(){
        GradientDrawable normal = createNormalDrawable();
        GradientDrawable pressed = createPressedDrawable();
        
        // The first matching entry wins, and a view that is pressed and enabled would otherwise
        // match the enabled entry, so pressed is added first.
        addState(new int[]{
                android.R.attr.state_pressed
        }, pressed);
        
        addState(new int[]{
                android.R.attr.state_enabled
        }, normal);
        
        addState(new int[]{}, normal);
    }
    public GradientDrawable createNormalDrawable(){
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(ThemeColors.themeNormalColor);
        return normal;
    }
    
    public GradientDrawable createPressedDrawable(){
        GradientDrawable pressed = new GradientDrawable();
        // #8c17b4eb has alpha 0x8c, which is 140 of 255 or about 55 percent opacity, so whatever
        // is behind the view shows through.
        pressed.setColor(Color.parseColor("#8c17b4eb"));
    
        return pressed;
    }
    
}
