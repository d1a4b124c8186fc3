/*
 * Binds hospital items to list rows showing a logo, a name, a level text and a row of service
 * labels. convert loads the logo from the server when the item has a photo path and otherwise
 * shows a bundled hospital logo, then fills the name and a level string built by changeLevel.
 * handleTable rebuilds the label strip for each bind, because the row and its LinearLayout are
 * reused between items. The labels are badge text views created in code with a shared pale blue
 * background and blue text.
 */
package com.fenbetor.ylzpayment.app.adapter.guide;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospital;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.view.customview.MaterialBadgeTextView;

import java.util.List;

public class TreatHospitalAdapterNew extends CommonAdapter<GuideHospital> {

    /**
     * Both colors are parsed with Color.parseColor, so they must stay in "#RRGGBB" or "#AARRGGBB"
     * form.
     */
    private final String DEFAULT_BACKGROUD_COLOR="#E0EDFD";
    private final String DEFAULT_TEXT_COLOR="#387ED9";
    List<GuideHospital> mEntities;
    Context mContext;

    public TreatHospitalAdapterNew(Context context, List<GuideHospital> entities, int layoutId) {
        super(context, entities, layoutId);
        mContext = context;
        mEntities = entities;
    }

    @Override
    protected void convert(ViewHolder holder, final GuideHospital entity) {
        // With a photo the rounded loader is used and hosp_default_logo is the fallback on failure
        // or cancellation; with no photo the bundled logo is shown and no request is made.
        if(!StringUtils.isEmpty(entity.getMedicalPhoto())){
            StringBuilder stringBuilder=new StringBuilder("https://www.payservice.example:10005");
            stringBuilder.append("/").append(entity.getMedicalPhoto());
            holder.setImageResource(R.id.iv_hospital_icon,
                    stringBuilder.toString(),true,R.drawable.hosp_default_logo);
        }else {
            holder.setImageResource(R.id.iv_hospital_icon,
                    R.drawable.hosp_default_logo);
        }
        holder.setText(R.id.tv_hospital_name,entity.getMerchName());
        // changeLevel takes the level first and the grade second, matching its parameter order.
        holder.setText(R.id.tv_iv_hospital_level, changeLevel(entity.getHospLevel(),entity.getHospGrade()));

        handleTable(holder,entity);
    }

    private void handleTable(ViewHolder holder, GuideHospital entity) {
        //默认显示:"到院导航"
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_table);
        // The row may be recycled from another hospital, so old labels are cleared before new ones
        // are added.
        linearLayout.removeAllViews();
        String serviceList = entity.getServiceList();
        // A null or empty service list shows a single default "到院导航" label.
        if(TextUtils.isEmpty(serviceList)){
            linearLayout.addView(createTableView("到院导航",DEFAULT_BACKGROUD_COLOR,DEFAULT_TEXT_COLOR));
        }else {
            // Pieces are separated by commas, and empty pieces are skipped: "挂号,,缴费" gives two
            // labels. A value made only of commas splits into an empty array, so no label is
            // added, not even the default one.
            String[] split = serviceList.split(",");
            if (split.length>0){
                for (String str : split) {
                    if (!TextUtils.isEmpty(str))
                    linearLayout.addView(createTableView(str,DEFAULT_BACKGROUD_COLOR,DEFAULT_TEXT_COLOR));
                }
            }

        }
        MaterialBadgeTextView textView = new MaterialBadgeTextView(mContext);
        textView.setMaxLines(1);
        textView.setTextSize(11);
        textView.setBackgroundColor(Color.parseColor(DEFAULT_BACKGROUD_COLOR));
        textView.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(!TextUtils.isEmpty(entity.getServiceList()) ? entity.getServiceList() : "到院导航");
    }

    /**
     * Builds one single-line label at 11sp, cut off with an ellipsis at the end when it is too
     * long.
     */
    private MaterialBadgeTextView createTableView(String text,String backgroudColor,String textColor) {
        MaterialBadgeTextView textView = new MaterialBadgeTextView(mContext);
        textView.setMaxLines(1);
        textView.setTextSize(11);
        textView.setBackgroundColor(Color.parseColor(backgroudColor));
        textView.setTextColor(Color.parseColor(textColor));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        return  textView;
    }

    /**
     * Builds a level text from a level code and an optional grade code; the meaning of the level
     * code changes depending on whether a grade is given.
     */
    public String changeLevel(String level, String type) {
        StringBuilder sb = new StringBuilder();
        String result = "";
        String typename = "";
        String levelname = "";
        // With both codes, the level maps to a tier and the type to a grade, e.g. level "3" with
        // type "1" gives "三级甲等"; an unknown type adds nothing, so type "9" with level "1" gives
        // "一级", and an unknown level gives "其它".
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(level)) {
            switch (type) {
                case "1":
                    typename = "甲等";
                    break;
                case "2":
                    typename = "乙等";
                    break;
                default:
                    typename = "";
                    break;
            }
            switch (level) {
                case "1":
                    levelname = "一级";
                    break;
                case "2":
                    levelname = "二级";
                    break;
                case "3":
                    levelname = "三级";
                    break;
                default:
                    levelname = "其它";
                    break;
            }
            sb.append(levelname).append(typename);
            result = sb.toString();
        } else if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(level)) {
            switch (level) {
                case "1":
                    levelname = "三级";
                    typename = "甲等";
                    break;
                case "2":
                    levelname = "三级";
                    typename = "乙等";
                    break;
                case "3":
                    levelname = "二级";
                    typename = "甲等";
                    break;
                case "4":
                    levelname = "二级";
                    typename = "乙等";
                    break;
                // An unknown level is shown as given, so level "5" with type "" gives "5".
                default:
                    levelname = level;
                    typename = type;
                    break;
            }
            sb.append(levelname).append(typename);
            result = sb.toString();
        } else {
            // Reached whenever the level is null or empty, whatever the type.
            result = "未知等级";
        }
        return result;
    }


}
