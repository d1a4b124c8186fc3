/*
 * Scales and shifts ViewPager pages so that the centred page shows at full size while its
 * neighbours shrink toward MIN_SCALE and slide inward. ViewPager calls transformPage for each page
 * with its offset from centre, where 0 is centred and -1 or 1 is one full page away. Pages beyond
 * that range get zero alpha.
 */
package com.fenbetor.ylzpayment.home.weight;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenbetor.ylzpayment.app.util.Logs;

public class HomeMenuPageTransformer implements ViewPager.PageTransformer {



    private static final float MIN_SCALE =0.85f;//最小缩放比例
    private static final float MAX_SCALE =1.0f;//最大缩放比例

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        int pagerWidth = page.getWidth();
        int pagerHeight = page.getHeight();
        Logs.e("TAG", page+" , "+position);
        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);
        } else if (position <= 1) {
            // [-1,1]
            float scaleFactor = Math.max(MIN_SCALE, MAX_SCALE-Math.abs(position));
            // 缩小后上下与左右留出的边距
            float vertMargin = pagerHeight * (1 - scaleFactor) / 2;
            float horzMargin = pagerWidth * (1 - scaleFactor) / 2;
            float drawPosition = position;// 移动的位置
            // A left page moves right and a right page moves left, by the horizontal margin less
            // half the vertical one. For a 1000x500 page at factor 0.9 the margins are 50 and 25,
            // so a right page shifts by -37.5.
            if (drawPosition < 0) {
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setAlpha((scaleFactor - MIN_SCALE) / (MAX_SCALE - MIN_SCALE) * 0.0f + 1f);
        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}
