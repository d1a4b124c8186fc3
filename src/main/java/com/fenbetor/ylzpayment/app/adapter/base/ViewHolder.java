/*
 * A reusable row holder for list adapters: it inflates a row layout once, stores itself in the
 * row's tag, and caches child view lookups so recycled rows skip repeated findViewById calls.
 * Adapters obtain it through get(), then chain the setters, which each resolve a child through
 * getView and return the holder. Image setters load URLs through the shared Universal Image Loader
 * instance, which each new holder configures with memory and disk caching and a default image for
 * empty or failed URLs. Several image overloads first show the default image and then replace it
 * in load callbacks with a rounded bitmap or a fallback resource.
 */
package com.fenbetor.ylzpayment.app.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.BitMapUtils;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.weight.textview.FormatTextView;

public class ViewHolder {
    /**
     * Child views keyed by view id, filled lazily by getView; it belongs to one inflated row and
     * lives as long as that row.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    /**
     * Position of the data item currently bound to this row; get() overwrites it every time the
     * row is reused.
     */
    public int mPosition;
    protected Context mContext;

    protected ImageLoader imageLoader;

    private ViewHolder(Context context, ViewGroup parent, int LayoutId,int position)
    {
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false so the parent only supplies layout params; the list itself
        // attaches the returned row.
        mConvertView = LayoutInflater.from(context).inflate(LayoutId, parent,
                false);
        // 设置标签
        mConvertView.setTag(this);
        imageLoader = ImageLoader.getInstance();
        // Empty and failed URLs both fall back to default_image; a corner radius of 0 draws the
        // bitmap with square corners.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
        // Every new holder passes this configuration to the process-wide ImageLoader singleton, so
        // all image setters below use these options.
        imageLoader.init(configuration);
    }

    /**
     * 获取ViewHolder
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position)
    {
        // A null convertView means the list has no row to recycle, so a new layout is inflated;
        // otherwise the view must come from this class, because its tag is cast straight to
        // ViewHolder.
        if (convertView == null)
        {
            return new ViewHolder(context, parent, layoutId, position);
        } else
        {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }

    }

    public View getConvertView()
    {
        return mConvertView;
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId)
    {
        // The first lookup per id goes through findViewById and is stored; later calls hit the
        // cache. The cast is unchecked, so a wrong target type only fails with ClassCastException
        // at the caller's assignment.
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置TextView的值
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, String text)
    {
        TextView view = getView(viewId);
        // Null becomes an empty string so a recycled row never keeps the previous item's text.
        if(text==null){
            view.setText("");
        }else{
            view.setText(text);
        }
        return this;
    }


    /**
     * Same null-to-empty rule as setText, but the text goes through FormatTextView.setBankFormat,
     * so the view with this id must be a FormatTextView.
     */
    public ViewHolder setBankFormat(int viewId, String text){
        FormatTextView tfv = getView(viewId);
        if(text==null){
            tfv.setBankFormat("");
        }else {
            tfv.setBankFormat(text);
        }
        return this;
    }

    public ViewHolder setText(int viewId, String text, TextView.BufferType bTyp)
    {
        TextView view = getView(viewId);
        if(text==null){
            view.setText("", bTyp);
        }else{
            view.setText(text,bTyp);
        }
        return this;
    }

    /**
     * 设置TextView的值
     * @param viewId
     * @param spanned
     * @return
     */
    public ViewHolder setText(int viewId, Spanned spanned){
        TextView view = getView(viewId);

        if(spanned==null){
            view.setText("");
        }else{
            view.setText(spanned);
        }
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color)
    {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * The int is passed to setBackgroundResource, so it must be a drawable or color resource id,
     * not a color value.
     */
    public ViewHolder setBackground(int viewId, int color){
        getView(viewId).setBackgroundResource(color);
        return this;
    }


    /**
     * false uses INVISIBLE, which hides the view but keeps its space in the layout; use gone() to
     * remove the space as well.
     */
    public ViewHolder setVisibility(int viewId,boolean idDisable){
        if(idDisable){
            getView(viewId).setVisibility(View.VISIBLE);
        }else{
            getView(viewId).setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public ViewHolder gone(int viewId){
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    /**
     * 根据URL设置imageView的URL
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setImageResource(int  viewId,String url) {
        // Loads the URL with the default options, but when the device is offline it first tries a
        // bundled drawable named after the URL's file name.
        final ImageView imageView = getView(viewId);
        //网络断开时，尝试使用drawable中与URL文件名同名的图片
        if(!DeviceUtil.isNetConnected(mContext)&&(url!=null&&!TextUtils.isEmpty(url))&&url.lastIndexOf(".")>url.lastIndexOf("/")){

            String substring = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")).toLowerCase();

            // "new" is a Java keyword and cannot be a resource name, so a file called new maps to
            // the drawable new_icon.
            if("new".equals(substring)){
                substring+="_icon";
            }
            // getIdentifier returns 0 when no drawable of that name exists, which falls through to
            // the network loader below.
            int resid = mContext.getResources().getIdentifier(substring, "drawable", mContext.getPackageName());

            if (resid > 0) {//不等于0说明文件存在
                imageView.setImageResource(resid);
                return this;
            }
        }

        // Also reached when online or when no matching drawable exists; an empty or null URL shows
        // default_image through the configured options.
        imageLoader.displayImage(url, imageView);
        return this;
    }
    /**
     * 根据URL设置imageView的URL
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setImageResource(int  viewId,String url,int placeImageId) {
        // placeImageId is set only from the FailReason callback and from onLoadingCancelled. Nothing is set before
        // the load starts, so a reused row keeps its previous image until then.
        final ImageView imageView  = getView(viewId);
        // A successful load sets the bitmap, while a failed or cancelled load shows placeImageId
        // instead of the configured default image.
        imageLoader.displayImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view instanceof ImageView) {
                    ((ImageView)view).setImageResource(placeImageId);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView)view).setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (view instanceof ImageView) {
                    ((ImageView)view).setImageResource(placeImageId);
                }
            }

        });
        return this;
    }

    /**
     * 根据URL设置imageView的URL
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setImageResource(int  viewId,String url,boolean makeRoundCorner) {
        final ImageView imageView  = getView(viewId);
        // The default image is set before loading so a recycled row does not show the previous
        // item's picture while the new one loads.
        imageView.setImageResource(R.drawable.default_image);
        // Only the rounded path has a callback; it rounds the loaded bitmap with
        // BitMapUtils.makeRoundCorner, and failure or cancellation leaves default_image showing.
        if(makeRoundCorner) {
            imageLoader.displayImage(url, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(view instanceof ImageView){
                        ((ImageView) view).setImageBitmap(BitMapUtils.makeRoundCorner(loadedImage));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }else {
            imageLoader.displayImage(url, imageView);
        }
        return this;
    }

    /**
     * 根据URL设置imageView的URL
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setImageResource(int  viewId,String url,boolean makeRoundCorner,final int reasonResId) {
        final ImageView imageView  = getView(viewId);
        imageView.setImageResource(R.drawable.default_image);
        if(makeRoundCorner) {
            imageLoader.displayImage(url, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A reasonResId of 0 means no fallback was given, so default_image set before
                    // the load stays visible.
                    if(reasonResId != 0){
                        ((ImageView) view).setImageResource(reasonResId);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(view instanceof ImageView){
                        ((ImageView) view).setImageBitmap(BitMapUtils.makeRoundCorner(loadedImage));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if(reasonResId != 0){
                        ((ImageView) view).setImageResource(reasonResId);
                    }
                }
            });
        }else {
            imageLoader.displayImage(url, imageView);
        }
        return this;
    }

    public ViewHolder setImageResource(int  viewId,String url,ImageLoadingListener listener) {
        final ImageView imageView  = getView(viewId);
        // The caller's listener receives every load event; this holder only supplies the initial
        // default image.
        imageView.setImageResource(R.drawable.default_image);
        imageLoader.displayImage(url, imageView, listener);
        return this;
    }

    /**
     * 加载图片，失败时根据性别设置默认头像
     * @param viewId
     * @param url
     * @return
     */
    public ViewHolder setImageResourceAboutSex(int  viewId,String url,boolean makeRoundCorner) {
        final ImageView imageView  = getView(viewId);
        imageView.setImageResource(R.drawable.default_image);
        // The gender-based fallback applies only on the rounded path; with makeRoundCorner false a
        // failed load shows the loader's configured default image.
        if(makeRoundCorner) {
            imageLoader.displayImage(url, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadIconBySex(view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(view instanceof ImageView){
                        ((ImageView) view).setImageBitmap(BitMapUtils.makeRoundCorner(loadedImage));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    loadIconBySex(view);
                }
            });
        }else {
            imageLoader.displayImage(url, imageView);
        }
        return this;
    }

    /**
     * 根据性别加载头像
     * @param view
     */
    private void loadIconBySex(View view) {
        //根据view的tag中保存的性别加载图片
        Object tag = view.getTag();
        // The caller must have stored the gender as a String tag on the ImageView itself (the
        // holder's tag is on the row view); with no tag or a non-String tag the current image is
        // left unchanged.
        if(tag!=null&&tag instanceof String){
            String sex = (String) tag;
            if(view instanceof ImageView){
                // "1" selects the boy avatar; any other string, including an empty one, selects
                // the girl avatar.
                if("1".equals(sex)){
                    ((ImageView) view).setImageResource(R.drawable.user_boy_no_shadow);
                }else{
                    ((ImageView) view).setImageResource(R.drawable.user_girl_no_shadow);
                }
            }

        }
    }


    /**
     * 设置图片
     * @param viewId
     * @param id
     * @return
     */
    public ViewHolder setImageResource(int viewId,int id){
        // Shows a local drawable directly, without the image loader.
        ImageView imageView = getView(viewId);
        imageView.setImageResource(id);
        return this;

    }

    public ViewHolder setBackgroundDrawable(int viewId,Drawable drawable){

        getView(viewId).setBackgroundDrawable(drawable);
        return this;
    }


    /**
     * Replaces any listener set before, which matters because recycled rows call this again for
     * each new item.
     */
    public ViewHolder setOnCLickListener(int viewId, View.OnClickListener onClickListener){
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }
}
