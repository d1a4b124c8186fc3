/*
 * A lock screen variant that reuses all of LockActivity's pattern checking but lets the back key
 * close it, where the parent swallows back.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.fenbetor.ylzpayment.app.view.LockPatternView;
import com.fenbetor.ylzpayment.app.view.LockPatternView.Cell;
import com.fenbetor.ylzpayment.app.view.LockPatternView.OnPatternListener;

import java.util.List;

public class LockByUnusualActivity extends LockActivity implements OnPatternListener{
	private static final String TAG = "LockActivity";
	private LockPatternView lockPatternView;
	private List<Cell> lockPattern;
	public static String LOCK = "lock";
	public static String LOCK_KEY = "lockKey";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishes on the first back key-down. Repeated key-downs fall through to super and reach
		// onKeyDown below, which also finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN 
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
