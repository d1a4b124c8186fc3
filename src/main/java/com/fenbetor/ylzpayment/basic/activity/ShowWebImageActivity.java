/*
 * Shows a swipeable gallery of remote images whose URLs and starting position arrive in the
 * launching intent. initView reads the URL list into imageUrls. The inner pager adapter and the
 * page listener both read that list for the page count and the indicator text. The adapter
 * inflates one zoomable page per position and loads its image through the shared image loader.
 * Once the bitmap arrives, a tap on or beside the photo closes the screen through doAfterBack.
 */
package com.fenbetor.ylzpayment.basic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.ImageLoaderHelp;
import com.fenbetor.ylzpayment.basic.view.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @ClassName: ShowWebImageActivity
 * @Description:TODO(显示网络图片)
 */

public class ShowWebImageActivity extends SlidingActivity {

    @BindView(R.id.show_web_image_indicator)
    TextView mIndicator;
    @BindView(R.id.show_web_image_pager)
    HackyViewPager hackyViewPager;

    /**
     * Filled once in initView; the adapter's page count and the indicator's total both come from
     * its size.
     */
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_show_web_image);
    }

    @Override
    public void initView() {
        // Precondition: the intent must carry a bundle extra named "bundle" that holds a
        // "list_image" string list; if either is missing, the next lines throw
        // NullPointerException. A missing "index" reads as 0.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        imageUrls = bundle.getStringArrayList("list_image");
        int index = bundle.getInt("index");


        // The adapter is set before setCurrentItem so the requested page exists. The listener is
        // added afterwards, so the starting indicator text is written directly below instead of by
        // onPageSelected.
        hackyViewPager.setAdapter(new ImagePagerAdapter());
        hackyViewPager.setCurrentItem(index);
        // Position is zero-based and the indicator is one-based, so index 2 in a list of 5 shows
        // "3/5".
        mIndicator.setText((index + 1) + "/" + imageUrls.size());

        hackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                mIndicator.setText((arg0 + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doAfterBack() {
        // Closes the screen with the alpht_in and alpht_out animations; every loaded photo's tap
        // handler also ends up here.
        finish();
        overridePendingTransition(R.anim.alpht_in, R.anim.alpht_out);
    }

    /**
     * @ClassName: ImagePagerAdapter
     * @Description:TODO(pager适配器)
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(ShowWebImageActivity.this, R.layout.show_web_image_item, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.show_web_image_item_image);

            // Each page starts its own load, and the page has no zoom handler until
            // onLoadingComplete runs. The cancel, start and failure callbacks do nothing here.
            ImageLoaderHelp.getImageLoader().displayImage(imageUrls.get(position), photoView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The attacher is created before the bitmap is set, so the update() call at
                    // the end makes it take in the new image.
                    PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
                    photoView.setImageBitmap(loadedImage);
                    //为图片设置点击事件
                    mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            // Any tap on the photo, or outside it, leaves the gallery.
                            doAfterBack();
                        }

                        public void onOutsidePhotoTap() {
                            doAfterBack();
                        }
                    });
                    mAttacher.update();
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
            });
            // -1 for width and height is MATCH_PARENT, so each page fills the pager.
            container.addView(view, -1, -1);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Pages are not reused; revisiting a destroyed position inflates a new page and loads
            // its image again.
            container.removeView((View) object);
        }
    }
}
