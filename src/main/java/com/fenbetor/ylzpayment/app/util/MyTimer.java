/*
 * Runs one TimerTask after a delay and supports pausing. stop cancels the timer and subtracts the
 * elapsed time from mWhen, and reStart schedules a task for the remaining time, or immediately
 * once nothing remains.
 */
package com.fenbetor.ylzpayment.app.util;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {
	Timer timer=new Timer();
	long startTime=0;
	long stopTime=0;
	long mWhen;
	public void schedule(TimerTask task, long when){
		mWhen=when;
		startTime = TimeHelper.getCurrentTimeMillis();
		timer.schedule(task, when);
	}
	public void stop(){
		if(timer!=null){
			timer.cancel();  
			timer.purge();  
			timer=null;
		}
		stopTime = TimeHelper.getCurrentTimeMillis();
		// Example: a task scheduled for 5000 ms and stopped after 2000 ms leaves mWhen at 3000.
		this.mWhen = this.mWhen-(stopTime-startTime);
	}
	
	public void reStart(TimerTask task){
		try {
			// 重新计时，下次 stop 只扣除本段运行时间
			startTime = TimeHelper.getCurrentTimeMillis();
			if(mWhen>0){
				timer=new Timer();
				timer.schedule(task, mWhen);
			}else{
				timer=new Timer();
				timer.schedule(task, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
