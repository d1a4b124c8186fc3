/*
 * Binds hospital items to list rows: each row shows the hospital name and a photo whose URL is the
 * service base address joined to the item's photo path. Tapping the image passes that row's item
 * to the registered OnItemClickListener.
 */
package com.fenbetor.ylzpayment.app.adapter.guide;

import android.content.Context;
import android.view.View;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospital;

import java.util.List;

public class TreatHospitalAdapter extends CommonAdapter<GuideHospital> {

    List<GuideHospital> mEntities;
    Context mContext;

    public interface OnItemClickListener{
        void onItemClick(GuideHospital entity);
    }

    /**
     * The listener is read when a tap happens, not when a row is bound, so it may be set or
     * replaced after the list is shown.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public TreatHospitalAdapter(Context context, List<GuideHospital> entities, int layoutId) {
        super(context, entities, layoutId);
        mContext = context;
        mEntities = entities;
    }

    @Override
    protected void convert(ViewHolder holder, final GuideHospital entity) {
        // The photo path is appended without checks, so a missing photo yields a URL ending in
        // "null", which the loader then treats as a failed load.
        String imgUrl = "https://www.payservice.example:10005/"+ entity.getMedicalPhoto();

        holder.setOnCLickListener(R.id.treat_hospital_item_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps on the image do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(entity);
                }
            }
        })
                .setText(R.id.treat_hospital_item_title, entity.getMerchName())
                .setImageResource(R.id.treat_hospital_item_image, imgUrl);
    }
}
