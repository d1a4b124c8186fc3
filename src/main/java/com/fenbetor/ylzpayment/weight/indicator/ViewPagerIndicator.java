/*
 * A row of equal-width title tabs kept in step with a ViewPager. Page selection changes which
 * title is colored, and page scrolling moves an underline along the bottom. Tab clicks work the
 * other way: they ask the pager for that page, and the pager's callbacks then update the
 * indicator. mPosition and mOffset, written by the scroll callback and by setViewPager, are the
 * only state the drawing reads.
 */
package com.fenbetor.ylzpayment.weight.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 与 ViewPager 联动的标签栏：每个标题平分宽度，当前页标题高亮，下方一条随滑动移动的指示线
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#2D75FF");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;
    private ViewPager mViewPager;
    /** 指示线所在的页(含滑动中的偏移) */
    private int mPosition = 0;
    /**
     * Fraction, from 0 to 1, of the way from page mPosition to the next page, as reported by
     * onPageScrolled.
     */
    private float mOffset = 0f;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // 2dp turned into pixels and rounded to the nearest whole pixel. For example, density 3
        // gives (int) 6.5 = 6.
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        linePaint.setColor(COLOR_SELECTED);
        linePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 按标题生成标签(替换已有的标签)
     */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            // Zero width with weight 1 splits the row evenly among all tabs, matching the tabWidth
            // that dispatchDraw uses.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(COLOR_NORMAL);
            tv.setText(titles.get(i));
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        // The click only moves the pager; the highlight follows later from
                        // onPageSelected.
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tv);
        }
        // Reapplies the current highlight so tabs built after setViewPager still show the selected
        // page.
        highLight(mPosition);
    }

    /**
     * 绑定 ViewPager 并跳到 pos 页
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        this.mViewPager = viewPager;
        // The listener is added on every call and stays registered with the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highLight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(pos);
        // The state is also set directly here, so the tab and line match pos even when the pager
        // sends no callback, such as when pos is already the current page.
        mPosition = pos;
        mOffset = 0f;
        highLight(pos);
        invalidate();
    }

    /**
     * Colors only TextView children, comparing each child's index with position. A position
     * outside the tabs leaves every tab in the normal color.
     */
    private void highLight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // With no tabs there is no width to divide, so nothing is drawn.
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        // The left edge follows the scroll. For example, width 900 with 3 tabs gives tabWidth 300,
        // and mPosition 0 with mOffset 0.5 puts the line from 150 to 450.
        float left = (mPosition + mOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
