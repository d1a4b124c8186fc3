/*
 * Builds single-line title TextViews on the application context, cutting overlong text with an
 * ellipsis at the end, sized 19sp and colored from a resource id. Both int overloads end in the
 * String overload, which does all the styling.
 */
package com.fenbetor.ylzpayment.app.util.commonTitle;

import android.app.Application;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;

/**
 * 标题的中间布局工具
 * 
 * 
 */

public class TitleMiddlerViewUtil {

	/**
	 * 创建一个TextView,用于显示标题的
	 * @return
	 */
	public static TextView createTextView(int colorId){
		// Starts with empty text so the title can be set later.
		return createTextView("", colorId);
	}

	public static TextView createTextView(String text,int colorId){
		Application application = YlzPaymentApplication.application;
		Resources r = application.getResources();
		TextView tv = new TextView(YlzPaymentApplication.application);
		tv.setText(text);
		tv.setMaxLines(1);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		// colorId must be a color resource id, not a color value.
		tv.setTextColor(r.getColor(colorId));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
				
		return tv;
	}
	public static TextView createTextView(int titleViewResId, int colorId){
		Application application = YlzPaymentApplication.application;
		// titleViewResId must name a string resource; it is resolved to text before delegating.
		String title = application.getResources().getString(titleViewResId);
		return createTextView(title, colorId);
	}
	
}
