// Stand-in for RollViewPager's hint view interface, com.jude.rollviewpager.hintview.HintView (not served by any registry).
// The page indicator of a RollPagerView.
package com.jude.rollviewpager.hintview;

public interface HintView {
    /** Builds the indicator for length pages; gravity places it in the bar. */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
