/*
 * Base ListView adapter. getView gets a holder for the row layout from ViewHolder.get, passing
 * convertView along. It then hands the holder and the row's item to the subclass's convert and
 * returns the holder's root view.
 */
package com.fenbetor.ylzpayment.app.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 填充，经 ViewHolder 复用，子类只需实现 convert。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    /**
     * datas 为同一引用，调用方改动列表后 notifyDataSetChanged 即可刷新。
     */
    protected CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, but getItem still assumes the list is not null.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so they are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void convert(ViewHolder holder, T item);
}
