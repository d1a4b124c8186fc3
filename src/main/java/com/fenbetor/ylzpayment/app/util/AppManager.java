/*
 * Keeps one shared instance holding a stack of open activities, a Timer, a cached version code, a
 * preloaded view and lock-screen state. Activities are added once and finished through the kill
 * methods, which also remove them from the stack. AppExit cancels the timer, finishes every
 * activity, shuts down the thread pool and ends the process. The need-lock flag and the error
 * count go through LockUtils on SharedPreferencesUtil, while hasLock and mainRunedLock live only
 * in memory.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.pojo.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Timer;

/**
 * Activity管理器类,单例模式。
 * 提供了压入栈，弹出栈，退出所有等方法
 * 
 */
public class AppManager  {
	
	/** 版本号 */
	private int versionCode = 0;
	
	/** 定时 */
	private Timer timer = new Timer();

	/** 全局Activity栈 */
	private Stack<Activity> mActivityStack;
	/** 上次锁屏密码的验证结果 */
	private String lockPwdSuccess;
	
	private AppData appData = AppData.getInstance();
	private boolean needLock = false;
	private boolean hasLock = false;
	private boolean mainRunedLock = false;
	
	public  HashMap<String,String> onFrontActivityMap = new HashMap<String, String>();//活动在前台的activity
	public  int lockDelay = 0;
	private  String lockErrorTime = "";
	
	private View preLoadLayout;

	private static AppManager mAppManager;

	private AppManager() {
		if (mActivityStack == null) {
			mActivityStack = new Stack<Activity>();
		}
	}

	/**
	 * 单例模式
	 * @return
     */
	public static AppManager getInstance() {
		// Created on the first call and reused afterwards.
		if (mAppManager == null) {
			mAppManager = new AppManager();
		}
		return mAppManager;
	}

	/**
	 * 加入到堆栈
	 * @param activity
     */
	public void addActivity(Activity activity) {
		// The contains check keeps each activity in the stack at most once.
		if (!mActivityStack.contains(activity)) {
			mActivityStack.add(activity);
		}
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 * @return
     */
	public Activity getTopActivity() {

		// lastElement throws NoSuchElementException on an empty stack; killTopActivity inherits
		// this.
		return mActivityStack.lastElement();
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void killTopActivity() {
		Activity activity = mActivityStack.lastElement();
		killActivity(activity);
	}

	/**
	 * 结束指定的Activity
	 * @param activity
     */
	public void killActivity(Activity activity) {
		// Only activities still in the stack are finished, so a repeated call for the same
		// activity does nothing.
		if (activity != null && mActivityStack.contains(activity)) {
			mActivityStack.remove(activity);
			activity.finish();
		}
	}
	
	/**
	 * 结束指定类名的Activity
	 */
	public void killActivity(Class<?> cls) {

		// 遍历副本，避免在遍历时修改堆栈
		for (Activity activity : new ArrayList<Activity>(mActivityStack)) {
			// Matches the exact class only; subclasses of cls are left running.
			if (activity.getClass().equals(cls)) {
				killActivity(activity);
			}
		}

	}

	/**
	 * 结束所有Activity
	 */
	public void killAllActivity() {

		// Each activity is popped before it is finished, so the stack ends empty.
		while (!mActivityStack.empty()) {
			Activity activity = mActivityStack.pop();
			if (activity != null ) {
				activity.finish();
			}
		}
		mActivityStack.clear();
		
	}

	/**
	 * 获取堆栈
	 * @return
     */
	public Stack<Activity> getActivityStack() {
		return mActivityStack;
	}

	/**
	 * 退出应用
	 * @param ctx
     */
	public void AppExit(Context ctx) {
		try {
			// Cleanup runs before the process is killed; any exception along the way is swallowed.
			timer.cancel();
			killAllActivity();
			//关闭线程池
			ThreadPoolUtil.getInstance().shutdownNow();
			
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取定时器
	 * @return
     */
	public Timer getTimer(){
		return timer;
	}
	
	public AppData getAppData() {
		return appData;
	}

	/**
	 * 获取当前应用版本号
	 * @return
     */
	public int getVersionCode(){
		// Zero means not read yet, so the code is fetched from the application on first use;
		// setVersionCode(0) forces a fresh read.
		if(versionCode == 0){
			versionCode = CommonUtil.getCurVersionCode(YlzPaymentApplication.application);
		}
		return versionCode;
	}
	
	/**
	 * 设置应用的版本号
	 * @param versionCode
     */
	public void setVersionCode(int versionCode){
		this.versionCode = versionCode;
	}

	/**
	 * 获取锁验证的结果
	 * @return
     */
	public String getLockPwdSuccess() {
		return lockPwdSuccess;
	}

	/**
	 * 存锁验证的结果
	 * @param lockPwdSuccess
     */
	public void setLockPwdSuccess(String lockPwdSuccess) {
		this.lockPwdSuccess = lockPwdSuccess;
	}

	/**
	 * 是否需要锁
	 * @return
     */
	public boolean isNeedLock() {
		SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();
		if(util!=null){
			String isNeedLock = LockUtils.getLockParam(util, "001003");//是否需要手势解锁
			// True only when the stored value equals "2345"; an absent or any other value gives
			// false.
			if("2345".equals(isNeedLock)){
				return true;
			}else{
				return false;
			}
		}else{
			return needLock;
		}
	}

	public void setNeedLock(boolean needLock) {
		this.needLock = needLock;
		
		SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();
		if(util!=null){
			// Writes "2345" for true and "234" for false, matching isNeedLock; the field set above
			// serves isNeedLock when preferences are unavailable.
			if(needLock)
				LockUtils.addLockParam(util, "001003", "2345");
			else
				LockUtils.addLockParam(util, "001003", "234");
		}
	}

	public void setDeviceToken(boolean isSuccess) {		
		SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();		
		// Only a failure touches storage, overwriting the value under "002101"; success leaves it
		// unchanged.
		if(util!=null && !isSuccess){
			util.addByEncode("002101", "");
		}
	}
	
	public int getLockErrorTime() {
		SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();	
		int lockErrorTime = 0;
		if(util!=null){
			String str=LockUtils.getLockParam(util, "001004");//手势锁解锁错误次数
			try{
				// A missing or non-numeric stored count leaves the result at 0.
				lockErrorTime = Integer.parseInt(str);
			}catch(Exception e){
				
			}
		}
		return lockErrorTime;
	}
	
	public void setLockErrorTime(int et) {
		SharedPreferencesUtil util = SharedPreferencesUtil.getInstance();	
		if(util!=null){
			LockUtils.addLockParam(util, "001004",et+"");//手势锁解锁错误次数
		}		
	}

	public boolean isHasLock() {
		return hasLock;
	}

	public void setHasLock(boolean hasLock) {
		this.hasLock = hasLock;
	}

	public boolean isMainRunedLock() {
		return mainRunedLock;
	}

	public void setMainRunedLock(boolean mainRunedLock) {
		this.mainRunedLock = mainRunedLock;
	}
	
	/**
	 * 预加载资源
	 * @param activity
	 * @param layout
	 */
	public void preLoadResource(Activity activity , int layout){
		// Inflated only once; later calls with a different layout still keep the first view.
		if(preLoadLayout==null){
			preLoadLayout = View.inflate(activity, layout, null);
		}
	}
	
	/**
	 * 获取预加载的view
	 * @return
	 */
	public View getPreLoadResource(){
		return preLoadLayout;
	}
}
