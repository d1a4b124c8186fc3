/*
 * ListView whose width can be fixed in pixels through setListWidth; otherwise it is measured as
 * the parent asks.
 */
package com.fenbetor.ylzpayment.app.view.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 弹出下拉框用的列表:宽度可由 setListWidth 指定,高度随内容
 */
public class WrapListView extends ListView {

	/**
	 * 0 or less means no fixed width.
	 */
	private int mListWidth = 0;

	public WrapListView(Context context) {
		super(context);
	}

	public WrapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置列表宽度(像素)
	 */
	public void setListWidth(int width) {
		mListWidth = width;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mListWidth > 0) {
			// Replaces whatever width the parent offered with an exact one; the height spec passes
			// through unchanged.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(mListWidth, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
