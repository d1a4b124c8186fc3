/*
 * Wraps Activity and Fragment navigation: it starts a target Activity class or a given Intent,
 * optionally copies ContentValues into extras, and usually plays the slide-in-from-right and
 * slide-out-to-left transition. Most short overloads set isAnim to true and pass through to the
 * two ContentValues methods. Those methods put Boolean, Long and Integer values in as typed extras
 * and everything else as its string form. Other variants finish the caller at once, finish it
 * after a one-second Timer, or start the target for a result.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenbetor.ylzpayment.R;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class IntentUtil {
	/**
	 * AppManager singleton captured when the class loads.
	 */
	public static AppManager mAppManager = AppManager.getInstance();
	
	/**
	 * Entries with a null key or value are skipped; for example a Double 2.5 is passed as the
	 * String extra "2.5", so the target must read it with getStringExtra.
	 */
	public static void startActivity(Activity activity, Class<?> intentClass, boolean isAnim, ContentValues data){
		Intent intent = new Intent();
		intent.setClass(activity, intentClass);
		if(data != null){
			Set<Map.Entry<String,Object>> dataSet = data.valueSet();
			for(Map.Entry<String,Object> entry : dataSet){
				if(entry == null || entry.getKey()==null || entry.getValue() == null)	continue;
				if(entry.getValue() instanceof Boolean)				intent.putExtra(entry.getKey(), (boolean)entry.getValue());
				else if(entry.getValue() instanceof Long)			intent.putExtra(entry.getKey(), (long)entry.getValue());
				else if(entry.getValue() instanceof Integer)		intent.putExtra(entry.getKey(), (int)entry.getValue());
				else												intent.putExtra(entry.getKey(), entry.getValue().toString());
			}
		}
		// overridePendingTransition is called right after startActivity, so the custom slide
		// replaces the default transition.
		activity.startActivity(intent);
		if(isAnim)	activity.overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_from_left);   
	}

	/**
	 * The whole Bundle travels as one extra under the key "bundle", and the slide animation always
	 * plays.
	 */
	public static void startActivityWithBundle(Activity activity, Class<?> intentClass, Bundle bundle){
		Intent intent = new Intent();
		intent.setClass(activity, intentClass);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_from_left);
	}
	
	public static void startActivity(Activity activity, Class<?> intentClass, boolean isAnim){
		// An empty ContentValues means no extras are added.
		startActivity(activity, intentClass, isAnim, new ContentValues());
	}
	
	public static void startActivity(Activity activity, Class<?> intentClass, ContentValues data){
		startActivity(activity, intentClass, true, data);
	}
	
	public static void startActivity(Activity activity, Class<?> intentClass){
		startActivity(activity, intentClass, true);
	}

	/**
	 * Starts a prepared Intent as is and always plays the slide animation.
	 */
	public static void startActivity(Activity activity, Intent intent){
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_from_left);
	}

	/**
	 * finish is called after startActivity, so the new activity has already been launched when the
	 * caller closes.
	 */
	public static void startActivityWithFinish(Activity activity, Class<?> intentClass, boolean isAnim, ContentValues data){
		startActivity(activity, intentClass, isAnim, data);
		activity.finish();
	}
	
	public static void startActivityWithFinish(Activity activity, Class<?> intentClass){
		startActivity(activity, intentClass);
		activity.finish();
	}
	
	public static void startActivityWithFinish(Activity activity, Class<?> intentClass, ContentValues data){
		startActivity(activity, intentClass, data);
		activity.finish();
	}
	
	/**
	 * The caller stays open for 1000 ms after the launch; the TimerTask then finishes it and
	 * cancels its Timer, so the timer thread ends.
	 */
	public static void startActivityWithDelayFinish(final Activity activity, Class<?> intentClass){
		startActivity(activity, intentClass);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
            @Override
            public void run () {
            	activity.finish();
            	timer.cancel();
            }
        }, 1000);
	}

	public static void startActivityWithDelayFinish(final Activity activity, Intent intent){
		startActivity(activity, intent);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
            @Override
            public void run () {
            	activity.finish();
            	timer.cancel();
            }
        }, 1000);
	}
	
	public static void startActivityWithDelayFinish(final Activity activity, Class<?> intentClass, ContentValues data){
		startActivity(activity, intentClass, data);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
            @Override
            public void run () {
            	activity.finish();
            	timer.cancel();
            }
        }, 1000);
	}
	
	/**
	 * Same extras conversion as startActivity, but launches with startActivityForResult, so the
	 * result returns under requestCode.
	 */
	public static void startActivityForResult(Activity activity, Class<?> intentClass, boolean isAnim, int requestCode, ContentValues data){
		Intent intent = new Intent();
		intent.setClass(activity, intentClass);
		if(data != null){
			Set<Map.Entry<String,Object>> dataSet = data.valueSet();
			for(Map.Entry<String,Object> entry : dataSet){
				if(entry == null || entry.getKey()==null || entry.getValue() == null)	continue;
				if(entry.getValue() instanceof Boolean)				intent.putExtra(entry.getKey(), (boolean)entry.getValue());
				else if(entry.getValue() instanceof Long)			intent.putExtra(entry.getKey(), (long)entry.getValue());
				else if(entry.getValue() instanceof Integer)		intent.putExtra(entry.getKey(), (int)entry.getValue());
				else												intent.putExtra(entry.getKey(), entry.getValue().toString());
			}
		}
		activity.startActivityForResult(intent, requestCode);
		if(isAnim)	activity.overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_from_left);  
	}
	
	public static void startActivityForResult(Activity activity, Class<?> intentClass, boolean isAnim, int requestCode){
		// Passing null data skips the extras loop entirely.
		startActivityForResult(activity, intentClass, isAnim, requestCode, null);
	}

	public static void startActivityForResult(Activity activity, Class<?> intentClass, int requestCode) {
		startActivityForResult(activity, intentClass, true, requestCode, null);
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_from_left);
	}

	public static void startActivityForResult(Fragment fragment, Class<? extends Activity> activity, int requestCode) {
		// For a nested fragment the parent fragment starts the activity, so onActivityResult
		// arrives at the parent; no transition animation is applied here.
		Fragment mFragment = fragment.getParentFragment() == null ? fragment : fragment.getParentFragment();
		mFragment.startActivityForResult(new Intent(fragment.getContext(), activity), requestCode);
	}

	public static void startActivityForResult(Activity activity, Class<?> intentClass, int requestCode, ContentValues data){
		startActivityForResult(activity, intentClass, true, requestCode, data);
	}
	
	/**
	 * Plays the same animation pair as opening while the activity finishes.
	 */
	public static void finishActivity(Activity activity){
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_from_left);   
	}

}
