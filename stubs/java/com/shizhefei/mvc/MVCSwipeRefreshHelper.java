// Stand-in for MVCHelper's com.shizhefei.mvc.MVCSwipeRefreshHelper (not served by any registry).
// MVCHelper over a support SwipeRefreshLayout: a pull refreshes, the spinner follows each refresh, and the
// layout's list child is the content view.
package com.shizhefei.mvc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

public class MVCSwipeRefreshHelper<DATA> extends MVCHelper<DATA> {
    private final SwipeRefreshLayout swipeRefreshLayout;

    public MVCSwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
        super(findContent(swipeRefreshLayout));
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private static View findContent(SwipeRefreshLayout layout) {
        View content = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof AbsListView) {
                return child;
            }
            // the layout's own first child is its spinner; the content comes after it
            if (i > 0 || layout.getChildCount() == 1) {
                content = child;
            }
        }
        return content;
    }

    @Override
    protected void showRefreshing(final boolean refreshing) {
        // posted so that it also shows when refresh() runs before the layout's first layout pass
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing && isLoading());
            }
        });
    }
}
