/*
 * Binds News items to list rows, filling in a title, a description and an image resource for each
 * one, and forwards taps on the image to a listener set by the caller. The listener field is read
 * at tap time, not at bind time, so setOnItemClickListener works before or after rows are shown.
 * With no listener set, taps do nothing. The constructor keeps its own references to the context
 * and list while also passing them to CommonAdapter.
 */
package com.fenbetor.ylzpayment.app.adapter.service;

import android.content.Context;
import android.view.View;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bean.service.News;

import java.util.List;

public class HearthNewsAdapter extends CommonAdapter<News> {

    private OnItemClickListener onItemClickListener;
    Context mContext;

    List<News> mEntities;

    public HearthNewsAdapter(Context context, List<News> entities, int layoutId) {
        super(context, entities, layoutId);

        mContext = context;
        mEntities = entities;
    }

    @Override
    protected void convert(ViewHolder holder, final News news) {
        // The anonymous listener captures this row's news, which is why the parameter is final, so
        // a tap reports the item bound to this row.
        holder.setOnCLickListener(R.id.news_item_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(news);
            }
        }).setText(R.id.news_item_title, news.getInfoTitle())
                .setText(R.id.news_item_desc, news.getInfoDes())
                .setImageResource(R.id.news_item_image, news.getInfoImage());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(News news);
    }
}
