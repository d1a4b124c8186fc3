/*
 * Shows the signed-in user's portrait and keeps its url current. The core setUserPic puts a
 * placeholder chosen by sex into the view, then loads the base address plus the picture path
 * asynchronously, restoring the placeholder on failure. The other overloads fill in sex from
 * LoginUtil, the path from UserInfosManager and the placeholder pair from the shadow flag.
 * getUserPic and getUserPicNoThread fetch the url from the server and store it in both
 * UserInfosManager and SPHelper.
 */
package com.fenbetor.ylzpayment.app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;

import java.util.Map;

public class UserPhotoUtil {

	/**
	 * 设置用户头像的核心方法。
	 * @param iv
	 * @param resId
	 * @param pic
	 */
	public static void setUserPic(final ImageView iv, String pic, final String sex, int[] resId) {
		// resId is a pair: index 1 is used for sex "2" and index 0 for anything else. A null or
		// shorter array falls back to the no-shadow pair.
		if (resId == null || resId.length < 2) {
			resId = new int[]{R.drawable.user_boy_no_shadow, R.drawable.user_girl_no_shadow};
		}
		if ("2".equals(sex)) {
			iv.setImageResource(resId[1]);
		} else {
			iv.setImageResource(resId[0]);
		}
		
		// With no picture path the placeholder stays and no load starts.
		if(!TextUtils.isEmpty(pic)){
			// A final copy is needed because the listener captures it, and resId may have been
			// reassigned above.
			final int[] defaultResIds = resId;
			ImageLoaderHelp.getImageLoader().displayImage("https://www.payment.example:10005" + pic, iv, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Logs.d("imageloader","onLoadingStarted："+"agr0  "+imageUri);
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if ("2".equals(sex)) {
						iv.setImageResource(defaultResIds[1]);
					} else {
						iv.setImageResource(defaultResIds[0]);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view){

				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Logs.d("imageloader","onLoadingComplete:"+"arg0 "+imageUri);
					iv.setImageBitmap(loadedImage);
					
				}
			});

		}
	}

	public static void setUserPic(ImageView iv, String pic, int[] resId) {
		String sex = LoginUtil.getUserSex();
		setUserPic(iv,pic,sex,resId);
	}
	
	public static void setUserPic(ImageView iv, int[] resId) {
		String pic = UserInfosManager.getUserPicUrl();
		setUserPic(iv, pic, resId);

	}
	public static void setUserPic(ImageView iv, String pic,boolean needShadow) {
		String sex = LoginUtil.getUserSex();
		int resIdOne;
		int resIdTwo;
		if (needShadow) {
			resIdOne = R.drawable.user_boy_shadow;
			resIdTwo = R.drawable.user_girl_shadow;
		} else {
			resIdOne = R.drawable.user_boy_no_shadow;
			resIdTwo = R.drawable.user_girl_no_shadow;
		}
		setUserPic(iv,pic,sex, new int[]{resIdOne, resIdTwo});
	}
	public static void setUserPic(ImageView iv, boolean needShadow) {
		String pic = UserInfosManager.getUserPicUrl();
		setUserPic(iv, pic,needShadow);

	}
	public static void serUserPicByUserid(ImageView iv, String useId,int[] resId) {

	}

	/**
	 * 通知用吧写真数据要更新
	 */
	public static void setNeedrefreshUserPhoto() {
		// Sets the refresh flag in UserInfosManager, then starts an asynchronous refetch.
		UserInfosManager.setNeedrefreshUserPhoto();
		getUserPic();

	}

	/**
	 * 获取用户写真的URL。
	 */
	public static  void getUserPic(){
		// The cached url from SPHelper is applied at once, so callers see the last known value
		// while the request runs.
		UserInfosManager.setUserPicUrl(SPHelper.getUserPicUrl());
		
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Posts an empty JSON object and reads the reply as a generic map; only
					// errorcode "00" updates the url, taken from entity.url. Any failure,
					// including a missing entity, is caught and printed, leaving the cached url in
					// place.
					String result = HttpUtil.sendHttpPost("{}","https://www.payment.example:10005" + "/app/getUserPortraitUrl");
					Gson gson = new Gson();
					Map resultMap = gson.fromJson(result,
							Map.class);
					if ("00".equals(resultMap.get("errorcode"))) {
						String data = (String)((Map)resultMap.get("entity")).get("url");
						SharedPreferencesUtil.getInstance();
	                    UserInfosManager.setUserPicUrl(data);
	                    SPHelper.setUserPicUrl(data);
	                    
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

	}
	
	/**
	 * Same steps as getUserPic but on the calling thread, which waits until sendHttpPost returns.
	 */
	public static void getUserPicNoThread() {

		try {
			UserInfosManager.setUserPicUrl(SPHelper.getUserPicUrl());
			String result = HttpUtil.sendHttpPost("{}","https://www.payment.example:10005" + "/app/getUserPortraitUrl");
			Gson gson = new Gson();
			Map resultMap = gson.fromJson(result,Map.class);
			if ("00".equals(resultMap.get("errorcode"))) {
				String data = (String) ((Map) resultMap.get("entity")).get("url");
				SharedPreferencesUtil.getInstance();
				UserInfosManager.setUserPicUrl(data);
				SPHelper.setUserPicUrl(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
