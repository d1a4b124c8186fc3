/*
 * Only forwards the three standard view constructors to the width-settable list view it extends,
 * so the same list can be declared under this package.
 */
package com.fenbetor.ylzpayment.weight.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 宽度可指定的 ListView(下拉弹框用)，与 app.view.listView.WrapListView 相同(setListWidth)
 */
public class WrapListView extends com.fenbetor.ylzpayment.app.view.listView.WrapListView {

    public WrapListView(Context context) {
        super(context);
    }

    public WrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
