/*
 * Feeds a sticky-header list of bills grouped by month. Each row shows a relative day label, the
 * date, a signed amount, the trade type, the state text, and an icon and amount colour chosen from
 * the bill's state and mode. Each header shows the month with income and expense totals, looked up
 * in an optional BillStatisticsPro. setData must run before the list asks for rows, because
 * getCount, getView and both header methods read the bills list and context it stores.
 * setStatistics swaps in new totals and calls notifyDataSetChanged so the headers are rebuilt.
 */
package com.fenbetor.ylzpayment.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bean.home.Bill;
import com.fenbetor.ylzpayment.app.bean.home.BillStatisticsPro;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.view.sticylistview.StickyListHeadersAdapter;

import java.util.Date;
import java.util.List;

public class BillAdapter extends BaseAdapter implements StickyListHeadersAdapter{
    /**
     * This is null until setData runs, and getCount dereferences it directly.
     */
    private List<Bill> bills;
    private Context context;
    /**
     * Monthly totals shown in the headers; while this is null every header keeps the placeholder
     * tip.
     */
    private BillStatisticsPro statistics;

    /**
     * Only references are stored, and no refresh is triggered here, unlike setStatistics.
     */
    public void setData(Context context,List<Bill> bills){
        this.bills = bills;
        this.context = context;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
        // in the view's tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_list, null);
            BillItemHolder holder = new BillItemHolder();
            holder.week = (TextView) convertView.findViewById(R.id.bill_item_week);
            holder.date = (TextView) convertView.findViewById(R.id.bill_item_date);
            holder.money = (TextView) convertView.findViewById(R.id.bill_item_money);
            holder.tradeType = (TextView) convertView.findViewById(R.id.bill_item_what);
            holder.state = (TextView) convertView.findViewById(R.id.bill_item_state);
            holder.icon = (ImageView) convertView.findViewById(R.id.bill_item_icon);
            // The layout's own money colours and icon are captured once so that resetItemViews can
            // restore them on recycled rows.
            holder.defaultMoneyColors = holder.money.getTextColors();
            holder.defaultIcon = holder.icon.getDrawable();
            convertView.setTag(holder);
        }

        BillItemHolder  billItemHolder = (BillItemHolder) convertView.getTag();
        Bill bill = bills.get(position);
        // The reset must come first, because each field below is set only when its source value is
        // non-empty; without it a recycled row would show the previous bill's text, colour or
        // icon.
        resetItemViews(billItemHolder);
        if (bill != null){
            if (!TextUtils.isEmpty(bill.getCreateDate())){
                Date date = DateHelper.getDate2(bill.getCreateDate());
                long dayBetween = DateHelper.getDividerDay(new Date(),date);
                // A day gap of 0 picks the label for today and 1 picks yesterday; any other gap
                // shows the weekday name from DateHelper.getWeek.
                if(dayBetween ==0){
                    billItemHolder.week.setText("今天");
                } else if(dayBetween == 1){
                    billItemHolder.week.setText("昨天");
                } else{
                    billItemHolder.week.setText(DateHelper.getWeek(date));
                }

                billItemHolder.date.setText(DateHelper.getoDateStr1(date));
            }
            if (!TextUtils.isEmpty(bill.getMode())){
                // Mode "01" gets a full-width plus and any other mode a full-width minus; the
                // amount, formatted by CommonUtil.formatAmountBySpot, and the 元 suffix are added
                // only when an amount exists, so a bill with no amount shows only the sign.
                String moneyText = (bill.getMode().equals("01")?"＋":"－");
                if (!TextUtils.isEmpty(bill.getAmount())){
                    moneyText +=(CommonUtil.formatAmountBySpot(bill.getAmount())+"元");
                }

                billItemHolder.money.setText(moneyText);
            }
            if (!TextUtils.isEmpty(bill.getTradeTypeName())){
                billItemHolder.tradeType.setText(bill.getTradeTypeName());
            }
            if (!TextUtils.isEmpty(bill.getStateName())){
                billItemHolder.state.setText(bill.getStateName());
            }
            if (!TextUtils.isEmpty(bill.getMode())){
                // State "02" with mode "01" gets the income icon and theme colour, and "02" with
                // any other mode gets the outgoing icon and text_red; every other state gets the
                // failure icon and text_useness whatever the mode. Bills with no mode keep the
                // reset defaults.
                if ("02".equals(bill.getState())){//交易成功
                    if(bill.getMode().equals("01")){//收入
                        billItemHolder.icon.setImageResource(R.drawable.transfer_income);
                        billItemHolder.money.setTextColor(context.getResources().getColor(R.color.paymenttheme));
                    }else{
                        billItemHolder.icon.setImageResource(R.drawable.transfer_out);
                        billItemHolder.money.setTextColor(context.getResources().getColor(R.color.text_red));
                    }
                }else{//交易失败
                    billItemHolder.icon.setImageResource(R.drawable.transfer_failure);
                    billItemHolder.money.setTextColor(context.getResources().getColor(R.color.text_useness));
                }
            }

        }

        return convertView;
    }
    /**
     * Returns every view that getView may change to blank text or to the defaults captured at
     * inflation.
     */
    private void resetItemViews(BillItemHolder holder){
        holder.week.setText("");
        holder.date.setText("");
        holder.money.setText("");
        holder.tradeType.setText("");
        holder.state.setText("");
        holder.money.setTextColor(holder.defaultMoneyColors);
        holder.icon.setImageDrawable(holder.defaultIcon);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_list_header, null);
        TextView title = (TextView) convertView.findViewById(R.id.bill_item_header);
        TextView tip = (TextView) convertView.findViewById(R.id.bill_item_header_tip);
        Bill bill = bills.get(position);
        if (!TextUtils.isEmpty(bill.getCreateDate())){
            // Date and time strings are joined before parsing, whereas getView parses the date
            // alone with getDate2.
            Date date = DateHelper.getDate(bill.getCreateDate()+bill.getCreateTime());
            title.setText(DateHelper.getoDateStr3(date));
            // The formatted month text is also stored as the title view's tag.
            title.setTag(DateHelper.getoDateStr3(date));
            // The placeholder is replaced only when an entry's MONTH equals this date formatted as
            // yyyyMM and both of its totals are non-null. The loop does not stop at a match, so if
            // several entries share a month, the last complete one is used.
            String tipStr = "收入:未统计    支出:未统计";
            if(statistics!=null  && statistics.getEntity()!=null) {
                for (int j = 0; j < statistics.getEntity().size(); j++) {
                    BillStatisticsPro.BillStatisticsEntity billStatisticsEntity = statistics.getEntity().get(j);
                    if (billStatisticsEntity != null) {
                        if (DateHelper.dateToString(date, "yyyyMM").equals(billStatisticsEntity.getMONTH())) {
                            if (billStatisticsEntity.getACCOUNT_IN() != null && billStatisticsEntity.getACCOUNT_OUT() != null) {
                                    tipStr = "收入:"+billStatisticsEntity.getACCOUNT_IN()+"    支出:"+billStatisticsEntity.getACCOUNT_OUT();
                            }
                        }
                    }
                }
            }
                tip.setText(tipStr);
        }

        return convertView;
    }
    @Override
    public long getHeaderId(int position) {
        Bill bill = bills.get(position);
        if (!TextUtils.isEmpty(bill.getCreateDate())){
            // Bills whose create date begins with the same six characters share one header id,
            // which groups them under one month header when the string starts with yyyyMM. The
            // string must be at least six characters long, or substring throws. Bills with an
            // empty date all get id 0.
            return  bill.getCreateDate().substring(0, 6).hashCode();
        }
        return 0;
    }

    public BillStatisticsPro getStatistics() {
        return statistics;
    }

    public void setStatistics(BillStatisticsPro statistics) {
        this.statistics = statistics;
        // The refresh makes visible headers rebind with the new totals.
        notifyDataSetChanged();
    }

    private class BillHeaderHolder{
        private TextView title;
    }

    /**
     * Per-row cache kept in the row's tag: the child views plus the defaults captured when the row
     * was inflated.
     */
    private class BillItemHolder{
        private TextView week;
        private TextView date;
        private TextView money;
        private TextView tradeType;
        private TextView state;
        private ImageView icon;
        private ColorStateList defaultMoneyColors;
        private Drawable defaultIcon;
    }
}
