package com.fenbetor.ylzpayment.app.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.b.d;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;
import com.fenbetor.ylzpayment.R;

/**
 * 图片缓存工具类
 */
public class ImageLoaderHelp {

	private static ImageLoaderHelp mImageLoaderHelp;
	private static d_2 mImageLoader;
	private static d_2 mNoDefaultImageLoader;
	/**
	 * The Context passed to init stays referenced by this static field for the life of the
	 * process.
	 */
	private static Context mContext;
	
	private ImageLoaderHelp(Context context){
		mContext = context;
		initImageLoader();
	}
	/**
	 * Returns null until init has been called.
	 */
	public static ImageLoaderHelp getInstance(){
		return mImageLoaderHelp;
	}
	
	/**
	 * Creating the loader lazily relies on mContext, so init must have run first.
	 */
	public static d_2 getImageLoader(){
		if (mImageLoader==null) {
			initImageLoader();
		}
		
		return mImageLoader;
	}

	public static d_2 getNoDefaultImageLoader(){
		if (mNoDefaultImageLoader==null) {
			initNoDefaultImageLoader();
		}

		return mNoDefaultImageLoader;
	}
	
	/**
	 * Only the default loader is built here; the no-default one is created on first request.
	 */
	public static void init(Context context){
		mImageLoaderHelp = new ImageLoaderHelp(context);
	}
	
	/**
	 * Uses white color drawables where initImageLoader uses default_image.
	 */
	private static void initNoDefaultImageLoader(){
		mNoDefaultImageLoader = d_2.a();
		c_2 defaultOptions = new c_2.a()
				.b(true)
				.d(true)
				.c(mContext.getResources().getDrawable(R.color.white))
				.b(mContext.getResources().getDrawable(R.color.white))
				.a(new d(0))//设置图片的显示方式
				.d();
		e_2 config = new e_2.a(mContext)
				.a(defaultOptions)
				.c();
		mNoDefaultImageLoader.a(config);
	}

	private static void initImageLoader(){
		mImageLoader = d_2.a();
		c_2 defaultOptions = new c_2.a()
				.b(true)
				.d(true)
				.c(R.drawable.default_image)
				.d(R.drawable.default_image)
				.a(new d(0))//设置图片的显示方式
				.d();
		e_2 config = new e_2.a(mContext)
				.a(defaultOptions)
				.c();
		mImageLoader.a(config);
	}
}
