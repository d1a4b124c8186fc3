/*
 * Pager adapter over prebuilt FrameLayout pages; each page is both the view added to the container
 * and the object returned from instantiateItem, which isViewFromObject compares by identity.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends PagerAdapter {

    private Context context;
    private List<FrameLayout> pages = new ArrayList<>();

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void setPages(List<FrameLayout> pages) {
        // Pages are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the pager until setPages is called again.
        if (this.pages.size() > 0) {
            this.pages.clear();
        }
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as removed after notifyDataSetChanged, so
        // each setPages call rebuilds all pages instead of keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so this depends on destroyItem removing the page before
        // the same position is instantiated again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}
