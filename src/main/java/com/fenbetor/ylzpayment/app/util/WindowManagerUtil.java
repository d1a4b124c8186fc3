/*
 * Reads the default display's size in pixels through the WindowManager service. Each method
 * returns the width or the height from freshly filled DisplayMetrics.
 */
package com.fenbetor.ylzpayment.app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WindowManagerUtil {
	
	public static int getWindowWidth(Context context){
		WindowManager wm = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();   
        // getMetrics fills outMetrics in place; the context must be non-null.
        wm.getDefaultDisplay().getMetrics(outMetrics);   
        return outMetrics.widthPixels;
	}
	
	public static int getWindowHeight(Context context){
		WindowManager wm = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();   
        wm.getDefaultDisplay().getMetrics(outMetrics);   
        return outMetrics.heightPixels;
	}

}
