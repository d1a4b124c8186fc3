/*
 * Binds notices into rows with the title, the content, the creation time formatted by
 * DateUtil.stringToChineseDate, and an unread marker.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bean.home.Notice;
import com.fenbetor.ylzpayment.app.util.DateUtil;

import java.util.List;

public class NoticeAdapter extends CommonAdapter {

    public NoticeAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        // Items must be Notice objects, or the cast throws ClassCastException.
        bindNotice(holder, (Notice) item);
    }

    protected void bindNotice(ViewHolder holder, Notice notice) {
        holder.setText(R.id.item_notice_title, notice.getNoticeTitle())
                .setText(R.id.item_notice_content, notice.getNoticeContent())
                .setText(R.id.item_notice_date, DateUtil.stringToChineseDate(notice.getCreateTime()));
        // Visibility is set on both branches, so a recycled row never keeps the previous notice's
        // marker: read notices hide it and unread ones show it.
        if (notice.isRead()) {
            holder.setVisibility(R.id.item_notice_tips, false);
        } else {
            holder.setVisibility(R.id.item_notice_tips, true);
        }
    }
}
