/*
 * Holds two Universal Image Loader instances that cache in memory and on disk and draw images with
 * square corners, both built from a Context supplied once through init. The default loader is the
 * library's ImageLoader singleton and shows default_image for empty or failed URIs. The second is
 * a separate instance that shows plain white instead. init must run before either getter, because
 * both setup methods build their configuration from the stored Context.
 */
package com.fenbetor.ylzpayment.app.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenbetor.ylzpayment.R;

/**
 * 图片缓存工具类
 */
public class ImageLoaderHelp {

	/**
	 * Set only by init; getInstance returns null before that.
	 */
	private static ImageLoaderHelp mImageLoaderHelp;
	private static ImageLoader mImageLoader;
	private static ImageLoader mNoDefaultImageLoader;
	private static Context mContext;
	
	/**
	 * Stores the Context in the static field before initImageLoader, which reads it.
	 */
	private ImageLoaderHelp(Context context){
		mContext = context;
		initImageLoader();
	}
	public static ImageLoaderHelp getInstance(){
		return mImageLoaderHelp;
	}
	
	/**
	 * Rebuilds the default loader if it is null; the rebuild also needs mContext, which only init
	 * sets.
	 */
	public static ImageLoader getImageLoader(){
		if (mImageLoader==null) {
			initImageLoader();
		}
		
		return mImageLoader;
	}

	/**
	 * Built on first request rather than in init.
	 */
	public static ImageLoader getNoDefaultImageLoader(){
		if (mNoDefaultImageLoader==null) {
			initNoDefaultImageLoader();
		}

		return mNoDefaultImageLoader;
	}
	
	public static void init(Context context){
		mImageLoaderHelp = new ImageLoaderHelp(context);
	}
	
	private static void initNoDefaultImageLoader(){
		// ImageLoader's constructor is protected, so an empty anonymous subclass provides an
		// instance separate from ImageLoader.getInstance(), with its own configuration.
		mNoDefaultImageLoader = new ImageLoader() {};
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(mContext.getResources().getDrawable(R.color.white))
				.showImageForEmptyUri(mContext.getResources().getDrawable(R.color.white))
				.displayer(new RoundedBitmapDisplayer(0))//设置图片的显示方式
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		mNoDefaultImageLoader.init(config);
	}

	private static void initImageLoader(){
		mImageLoader = ImageLoader.getInstance();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.displayer(new RoundedBitmapDisplayer(0))//设置图片的显示方式
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		mImageLoader.init(config);
	}
}
