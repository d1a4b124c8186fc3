/*
 * Pager adapter for a rolling banner. It builds one full-size, center-cropped ImageView per ad,
 * loads the image from the fixed host plus the ad's image path, and forwards taps with the ad's
 * position to an optional listener. The listener is read at tap time, so it may be set after the
 * views are created.
 */
package com.fenbetor.ylzpayment.heaService.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.fenbetor.ylzpayment.app.util.ImageLoaderHelp;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.List;

public class AdAdapter extends StaticPagerAdapter {
    public Context context;
    /**
     * May be null, in which case getCount reports 0.
     */
    public List<HealthService.Ad> ads;
    OnAdClickListener onAdClickListener;
    public AdAdapter(Context context, List<HealthService.Ad> ads){
        this.context = context;
        this.ads = ads;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The -1 values mean MATCH_PARENT, so the image fills the pager in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        // An out-of-range position yields an empty ImageView, which still gets the click handler
        // below.
        if(position > -1 && position < ads.size()){
            HealthService.Ad ad = this.ads.get(position);
            String url = "https://www.health-service.example:10005"+ad.getImageUri();
            ImageLoaderHelp.getImageLoader().displayImage(url, view);
        }

        view.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, taps do nothing.
                if(onAdClickListener != null){
                    onAdClickListener.onAdClick(position);
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return ads == null?0:ads.size();
    }


    public void setOnAdClickListener(OnAdClickListener onAdClickListener){
        this.onAdClickListener = onAdClickListener;
    }

    public interface OnAdClickListener{
        /**
         * Receives the index into ads of the tapped banner.
         */
        public void onAdClick(int position);
    }
}
