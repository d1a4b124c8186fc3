/*
 * Adds nothing to LightBorderDrawable and only passes the context through, giving the list
 * background its own type name.
 */
package com.fenbetor.ylzpayment.drawable;

import android.content.Context;

import com.fenbetor.ylzpayment.sdk.style.shape.LightBorderDrawable;

/**
 * 下拉列表的背景：浅色填充、灰色细边框、圆角，与 LightBorderDrawable 相同
 */
public class ListBackgroundDrawable extends LightBorderDrawable {

    public ListBackgroundDrawable(Context context) {
        super(context);
    }
}
