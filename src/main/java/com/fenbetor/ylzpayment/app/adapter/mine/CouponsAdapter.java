/*
 * Binds each Coupons entry to one list row through CommonAdapter's convert callback, which
 * receives a ViewHolder and the entry. convert checks the entry, then chooses a red or blue
 * styling routine based on the type code. Each routine fills the four text fields and formats the
 * expiry date with DateHelper. It then uses the status code to set the stamp image, the card
 * background, the visibility of three marker views and the colour of five text views. Within a
 * routine, each status branch sets every one of those values, so the row's look comes from the
 * current entry's status alone.
 */
package com.fenbetor.ylzpayment.app.adapter.mine;

import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bean.mine.Coupons;
import com.fenbetor.ylzpayment.app.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponsAdapter extends CommonAdapter<Coupons> {

    /**
     * All three arguments go straight to CommonAdapter; this class keeps no state of its own and
     * reads mContext from the parent.
     */
    public CouponsAdapter(Context context, List<Coupons> entities, int layoutId) {
        super(context, entities, layoutId);
    }

    /**
     * Called once per row with its holder and entry. A null entry, type or status returns before
     * any view is touched, because both routines call equals on the type and status. Type "01"
     * goes to the red routine and "02" to the blue one; any other type code leaves the row's views
     * exactly as they were.
     */
    @Override
    protected void convert(ViewHolder holder, Coupons entity) {
        // 数据或类型、状态为空则不处理
        if (entity == null || entity.getType() == null
                || entity.getStatus() == null) {
            return;
        }

        // 根据卡券类型，分别处理
        if (entity.getType().equals("01")) {// 红包
            // Example: type "01" with status "00" ends up with the red unused stamp, the red
            // border and the 'to use' marker visible.
            setRedStatue(holder, entity);
        } else if (entity.getType().equals("02")) {// 蓝色卡券
            setBlueStatue(holder, entity);
        }
    }

    // 设置红色卡券样式
    private void setRedStatue(ViewHolder holder, Coupons entity) {
        // Red cards show a currency sign on the left and the amount on the right; the blue routine
        // reverses this order. The calls chain because setText returns a holder.
        holder.setText(R.id.item_coupons_left, "¥")
                .setText(R.id.item_coupons_right, entity.getAmount())
                .setText(R.id.item_coupons_title, entity.getPrizeLabel())
                .setText(R.id.item_coupons_intro, entity.getDesc());

        // The date text is set only when expireTime is present and DateHelper parses it. Otherwise
        // item_coupons_date is left empty. The pattern gives a four-digit
        // year with two-digit month and day.
        holder.setText(R.id.item_coupons_date, "");
        if (entity.getExpireTime() != null) {
            Date date = DateHelper.getDate(entity.getExpireTime());
            if (date != null) {
                // 设置期限
                holder.setText(R.id.item_coupons_date,
                        new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }

        // 设置未使用的状态
        if (entity.getStatus().equals("00")) {
            // Across the four statuses the three markers follow one table, shared by both
            // routines: the stamp shows for 00, 01 and 03 and hides for 02, the overdate marker
            // shows only for 02, and the 'to use' marker shows only for 00.
            holder.setImageResource(R.id.item_coupons_statue,
                    R.drawable.my_prize_unused_red);
            holder.setBackground(R.id.item_coupons_border,
                    R.drawable.my_prize_card_red);
            holder.setVisibility(R.id.item_coupons_statue, true);
            holder.setVisibility(R.id.item_coupons_overdate, false);
            holder.setVisibility(R.id.item_coupons_touse, true);

            // Colours are looked up from resources on every bind through the context held by
            // CommonAdapter. Here the amount and sign use text_red_2, the title text_blank_2, and
            // the intro and date text_gray_2.
            holder.setTextColor(R.id.item_coupons_left,
                    mContext.getResources().getColor(R.color.text_red_2)); // 左
            holder.setTextColor(R.id.item_coupons_right,
                    mContext.getResources().getColor(R.color.text_red_2)); // 右

            holder.setTextColor(R.id.item_coupons_title,
                    mContext.getResources().getColor(R.color.text_blank_2));
            holder.setTextColor(R.id.item_coupons_intro,
                    mContext.getResources().getColor(R.color.text_gray_2));
            holder.setTextColor(R.id.item_coupons_date,
                    mContext.getResources().getColor(R.color.text_gray_2));
            // 设置已使用的状态
        } else if (entity.getStatus().equals("01")) {
            // Status "01" greys the whole card: grey border, the shared receive stamp, and
            // text_gray_3 on all five text views.
            holder.setImageResource(R.id.item_coupons_statue,
                    R.drawable.my_prize_receive);
            holder.setBackground(R.id.item_coupons_border,
                    R.drawable.my_prize_card_grey);
            holder.setVisibility(R.id.item_coupons_statue, true);
            holder.setVisibility(R.id.item_coupons_overdate, false);
            holder.setVisibility(R.id.item_coupons_touse, false);

            holder.setTextColor(R.id.item_coupons_left,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_right,
                    mContext.getResources().getColor(R.color.text_gray_3));

            holder.setTextColor(R.id.item_coupons_title,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_intro,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_date,
                    mContext.getResources().getColor(R.color.text_gray_3));
            // 设置过期的状态
        } else if (entity.getStatus().equals("02")) {
            // Status "02" uses the same image, border and colours as "01". Only the stamp/overdate
            // visibility pair tells the two states apart on screen.
            holder.setImageResource(R.id.item_coupons_statue,
                    R.drawable.my_prize_receive);
            holder.setBackground(R.id.item_coupons_border,
                    R.drawable.my_prize_card_grey);
            holder.setVisibility(R.id.item_coupons_statue, false);
            holder.setVisibility(R.id.item_coupons_overdate, true);
            holder.setVisibility(R.id.item_coupons_touse, false);

            holder.setTextColor(R.id.item_coupons_left,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_right,
                    mContext.getResources().getColor(R.color.text_gray_3));

            holder.setTextColor(R.id.item_coupons_title,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_intro,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_date,
                    mContext.getResources().getColor(R.color.text_gray_3));
            // 设置使用中的状态
        } else if (entity.getStatus().equals("03")) {
            // Status "03" keeps the red border and the colours of "00", but swaps in the in-use
            // stamp and hides the 'to use' marker. A status outside 00–03 matches no branch, so
            // images, visibility and colours stay as the row last had them.
            holder.setImageResource(R.id.item_coupons_statue,
                    R.drawable.my_prize_receive_in_red);
            holder.setBackground(R.id.item_coupons_border,
                    R.drawable.my_prize_card_red);
            holder.setVisibility(R.id.item_coupons_statue, true);
            holder.setVisibility(R.id.item_coupons_overdate, false);
            holder.setVisibility(R.id.item_coupons_touse, false);

            holder.setTextColor(R.id.item_coupons_left,
                    mContext.getResources().getColor(R.color.text_red_2));
            holder.setTextColor(R.id.item_coupons_right,
                    mContext.getResources().getColor(R.color.text_red_2));

            holder.setTextColor(R.id.item_coupons_title,
                    mContext.getResources().getColor(R.color.text_blank_2));
            holder.setTextColor(R.id.item_coupons_intro,
                    mContext.getResources().getColor(R.color.text_gray_2));
            holder.setTextColor(R.id.item_coupons_date,
                    mContext.getResources().getColor(R.color.text_gray_2));
        }
    }

    // 设置蓝色卡券样式
    private void setBlueStatue(ViewHolder holder, Coupons entity) {
        // Blue cards put the amount on the left and a literal "M" on the right, the reverse of the
        // red layout's sign-then-amount order.
        holder.setText(R.id.item_coupons_left, entity.getAmount())
                .setText(R.id.item_coupons_right, "M")
                .setText(R.id.item_coupons_title, entity.getPrizeLabel())
                .setText(R.id.item_coupons_intro, entity.getDesc());

        // Unlike the red routine, item_coupons_date is not reset to an empty string here. When
        // expireTime is null or DateHelper returns null, the date view keeps whatever text it
        // already held.
        if (entity.getExpireTime() != null) {
            Date date = DateHelper.getDate(entity.getExpireTime());
            if (date != null) {
                // 设置期限
                holder.setText(R.id.item_coupons_date,
                        new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }

        // These branches mirror the red routine's marker table for each status code. They differ
        // in using the blue drawables and text_blue wherever the red routine uses red drawables
        // and text_red_2.
        if (entity.getStatus().equals("00")) {
            holder.setImageResource(R.id.item_coupons_statue,
                    R.drawable.my_prize_unused_blue);
            holder.setBackground(R.id.item_coupons_border,
                    R.drawable.my_prize_card_blue);
            holder.setVisibility(R.id.item_coupons_statue, true);
            holder.setVisibility(R.id.item_coupons_overdate, false);
            holder.setVisibility(R.id.item_coupons_touse, true);

            holder.setTextColor(R.id.item_coupons_left,
                    mContext.getResources().getColor(R.color.text_blue));
            holder.setTextColor(R.id.item_coupons_right,
                    mContext.getResources().getColor(R.color.text_blue));

            holder.setTextColor(R.id.item_coupons_title,
                    mContext.getResources().getColor(R.color.text_blank_2));
            holder.setTextColor(R.id.item_coupons_intro,
                    mContext.getResources().getColor(R.color.text_gray_2));
            holder.setTextColor(R.id.item_coupons_date,
                    mContext.getResources().getColor(R.color.text_gray_2));
        } else if (entity.getStatus().equals("01")) {
            // Status "01" here is identical to the red routine's: grey card, receive stamp and
            // text_gray_3 throughout. Used coupons therefore look the same whatever their type.
            holder.setImageResource(R.id.item_coupons_statue,
                    R.drawable.my_prize_receive);
            holder.setBackground(R.id.item_coupons_border,
                    R.drawable.my_prize_card_grey);
            holder.setVisibility(R.id.item_coupons_statue, true);
            holder.setVisibility(R.id.item_coupons_overdate, false);
            holder.setVisibility(R.id.item_coupons_touse, false);

            holder.setTextColor(R.id.item_coupons_left,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_right,
                    mContext.getResources().getColor(R.color.text_gray_3));

            holder.setTextColor(R.id.item_coupons_title,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_intro,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_date,
                    mContext.getResources().getColor(R.color.text_gray_3));
        } else if (entity.getStatus().equals("02")) {
            // Same drawables and colours as "01" above; only the stamp and overdate visibility are
            // swapped.
            holder.setImageResource(R.id.item_coupons_statue,
                    R.drawable.my_prize_receive);
            holder.setBackground(R.id.item_coupons_border,
                    R.drawable.my_prize_card_grey);
            holder.setVisibility(R.id.item_coupons_statue, false);
            holder.setVisibility(R.id.item_coupons_overdate, true);
            holder.setVisibility(R.id.item_coupons_touse, false);
            holder.setTextColor(R.id.item_coupons_left,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_right,
                    mContext.getResources().getColor(R.color.text_gray_3));

            holder.setTextColor(R.id.item_coupons_title,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_intro,
                    mContext.getResources().getColor(R.color.text_gray_3));
            holder.setTextColor(R.id.item_coupons_date,
                    mContext.getResources().getColor(R.color.text_gray_3));
        } else if (entity.getStatus().equals("03")) {
            // Status "03" keeps the blue border and the text_blue amount of "00", with the blue
            // in-use stamp shown and the 'to use' marker hidden.
            holder.setImageResource(R.id.item_coupons_statue,
                    R.drawable.my_prize_receive_in_blue);
            holder.setBackground(R.id.item_coupons_border,
                    R.drawable.my_prize_card_blue);
            holder.setVisibility(R.id.item_coupons_statue, true);
            holder.setVisibility(R.id.item_coupons_overdate, false);
            holder.setVisibility(R.id.item_coupons_touse, false);
            holder.setTextColor(R.id.item_coupons_left,
                    mContext.getResources().getColor(R.color.text_blue));
            holder.setTextColor(R.id.item_coupons_right,
                    mContext.getResources().getColor(R.color.text_blue));
            holder.setTextColor(R.id.item_coupons_title,
                    mContext.getResources().getColor((R.color.text_blank_2)));
            holder.setTextColor(R.id.item_coupons_intro,
                    mContext.getResources().getColor(R.color.text_gray_2));
            holder.setTextColor(R.id.item_coupons_date,
                    mContext.getResources().getColor(R.color.text_gray_2));
        }
    }
}
