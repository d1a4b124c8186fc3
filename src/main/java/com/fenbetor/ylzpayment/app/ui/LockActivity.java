/*
 * Shows a gesture pattern lock screen that compares the drawn pattern with the one stored through
 * LockUtils. On a match it returns "Y" to its caller; after too many failures or a forgotten
 * pattern it clears stored login settings and sends the user to LoginActivity. onCreate loads the
 * stored pattern and builds two dialogs, the LockPatternView reports each finished pattern to
 * onPatternDetected, and both dialogs end in loginOut, which runs on ThreadPoolUtil. The
 * wrong-attempt count lives in the AppManager singleton rather than in this activity. Apart from
 * the no-pattern case in onCreate, back is swallowed, so the screen closes only through a match or
 * the login flow.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.config.SettingConfig;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LockUtils;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.view.LockPatternView;
import com.fenbetor.ylzpayment.app.view.LockPatternView.Cell;
import com.fenbetor.ylzpayment.app.view.LockPatternView.DisplayMode;
import com.fenbetor.ylzpayment.app.view.LockPatternView.OnPatternListener;
import com.fenbetor.ylzpayment.app.view.dialog.EnterAndCanelDialog;
import com.fenbetor.ylzpayment.app.view.dialog.EnterDialog;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockActivity extends CommonActivity implements OnPatternListener{
	private static final String TAG = "LockActivity";
	private LockPatternView lockPatternView;
	private List<Cell> lockPattern;
	private ImageView lock_user_photo_iv;
	private TextView lock_user_tv;
	public static String LOCK = "lock";
	public static String LOCK_KEY = "lockKey";
	private ProgressDialog progress;
	private TextView forget_tv;
	private TextView error_tip;
	private EnterDialog eDialog;
	private EnterAndCanelDialog eCDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.lock_activity);
		AppManager.getInstance().addActivity(this);
		// The pattern string is stored under 001001. When it is null there is nothing to check,
		// and the screen closes without building any views.
		String lockstr= LockUtils.getLockParam(sputil, "001001");
		if(lockstr == null){
			IntentUtil.finishActivity(this);
		}else{
			lockPattern = LockPatternView.stringToPattern(lockstr);
			lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
			lockPatternView.setOnPatternListener(this);
		
			// Only the exact value "Y" shows the drawn path; any other value, null included, turns
			// on stealth mode.
			boolean lockVisual = "Y".equals( LockUtils.getLockParam(sputil, "001002"))?true:false;
			lockPatternView.setInStealthMode(!lockVisual);
			setNeedRunLock(false);
			forget_tv = (TextView) findViewById(R.id.forget_tv);
			forget_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialogByForget();
				}
			});
			progress = new ProgressDialog(this);
			eDialog = new EnterDialog(this);
			// Shown after the fifth wrong pattern ("gesture password expired, please log in
			// again"); its button logs out.
			eDialog.getContentTV().setText("手势密码已失效，请重新登录。");
			eDialog.setEnterOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					loginOut();
				}
			});
			eCDialog = new EnterAndCanelDialog(this);
			// Forget flow ("forgot the gesture password, log in again and clear it"): confirming
			// clears the stored lock and login settings before logging out, while cancel only
			// hides the dialog.
			eCDialog.getContentTV().setText("忘记手势密码，需重新登录，并清除手势密码。");
			eCDialog.setEnterOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doAfterForgetLock();
				}
			});
			eCDialog.setCanelOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					eCDialog.hideDialog();
				}
			});
			error_tip = (TextView)findViewById(R.id.error_tip);
			lock_user_tv = (TextView)findViewById(R.id.lock_user_tv);
			lock_user_photo_iv = (ImageView)findViewById(R.id.lock_user_photo_iv);
			UserInfosManager.getOnlineUserLinkDTO();
			OnlineUser us = UserInfosManager.getOnlineUser();
			// The label keeps its layout text when there is no online user or no phone number.
			if(us!=null&&us.getOnlinePhone()!=null){
				lock_user_tv.setText(us.getOnlinePhone());
			}
			
			int[] resInt = {R.drawable.lock_boy,R.drawable.lock_girl};
			UserPhotoUtil.setUserPic(lock_user_photo_iv, false);
		}
	}
	
	public void showDialogByError(){
		eDialog.showDialog();
	}
	
	public void showDialogByForget(){
		eCDialog.showDialog();
	}
	

	/**
	 * The result code is SettingConfig.cd_localLockIntentCode rather than RESULT_OK, and the
	 * outcome travels in extra "123", so callers must check for that code.
	 */
	public void finishThis(String resultstr){
		Intent mIntent=new Intent();
        mIntent.putExtra("123",resultstr);
        setResult(SettingConfig.cd_localLockIntentCode, mIntent);
		IntentUtil.finishActivity(this);
	}

	@Override
	public void doAfterBack() {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so the lock screen cannot be dismissed without a pattern.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Blanks the three remembered-login preference entries, stores null as the pattern and sets
	 * 001004 to "0".
	 */
	public void initForgetLockDate(){
		Map<String,String> _map = new HashMap<String,String>();
		_map.put("manager.user.autoLogin","");
		_map.put("manager.user.remberPassword","");
		_map.put("manager.user.remberUserName","");
		sputil.add(_map);
		LockUtils.addLockParam(sputil,
				"001001", null);
		LockUtils.addLockParam(sputil,
				"001004", "0");
	}
	

	public void doAfterForgetLock(){
		initForgetLockDate();
		loginOut();
	}
	
	

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
	}
	
	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		// List.equals compares elements in order, so the same cells drawn in a different order do
		// not match.
		if(pattern.equals(this.lockPattern)){
			LockUtils.addLockParam(sputil, "001004", "0");
			AppManager.getInstance().setLockPwdSuccess("Y");
			AppManager.getInstance().setNeedLock(false);
			finishThis("Y");
		}else{
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			Toast.makeText(this, R.string.lockpattern_error, Toast.LENGTH_LONG).show();

			AppManager.getInstance().setLockPwdSuccess("N");
			// The count is read before this failure is added. For example, num 0 becomes 1 and the
			// tip says 4 tries are left, and num 3 becomes 4 and says 1 is left. At num 4 this is
			// the fifth failure, so the lock data is cleared and the error dialog forces a new
			// login instead of the count being raised.
			int num = AppManager.getInstance().getLockErrorTime();
			if(num+1>=5){
		   	 	initForgetLockDate();
				showDialogByError();
			}else{
				AppManager.getInstance().setLockErrorTime(++num);
				error_tip.setText("密码错了,还可以输入"+(5-num)+"次");
			}
		}
	}
	
	
	
	public void loginOut(){
		ThreadPoolUtil.getInstance().submit(new Runnable(){
			@Override
			public void run() {
				progress.showProgressDialog();
				try {
					// The logout reply is parsed but not acted on, and both HTTP and other
					// failures are ignored. The move to the login screen therefore happens whether
					// or not the server call worked.
					String s = HttpUtil.sendHttpPost("{}", "https://www.payment.example:10005/app/loginout");
					Map<String,String> _map = new Gson().fromJson(s, Map.class);
					boolean flag = "00".equals(_map.get("errorcode"));
				} catch (YlzHttpException e) {
				} catch (Exception e) {}
				Intent intent = new Intent(LockActivity.this,LoginActivity.class);
				// The user id is read before LoginUtil.loginOut runs.
				intent.putExtra("userId",UserInfosManager.getOnlineUserLinkDTO().getUserId());
				intent.putExtra("justForgetHandLock","y");
				LoginUtil.loginOut();
				// Request code 101 is the one matched in onActivityResult.
				startActivityForResult(intent,101);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);  
				progress.hideDialog();
			}
		});
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Only the login screen's result code 111 closes this activity; any other return leaves
		// the lock screen up.
		if(requestCode == 101 &&  resultCode == 111){
			finish();
		}
	}
	
}
