/*
 * Listens for a broadcast and, on each receipt, creates a long-duration toast from the given
 * context; the intent's action and extras are never read.
 */
package com.fenbetor.ylzpayment.app.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 自定义一个强制下线的广播接收器,用于接受强制下线的广播
 * 
 */
public class ForceOfflineBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "aaa", Toast.LENGTH_LONG);
	}
}
