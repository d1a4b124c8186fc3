/*
 * Shows a full-screen, non-cancelable dialog that offers a restart after an error, and meanwhile
 * posts the error text from the launching intent to the backend on a separate thread. Cancel just
 * finishes this activity, while confirm closes every activity tracked by AppManager and relaunches
 * SplashActivity in a new task.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;

public class ErrorActivity extends CommonActivity {
	/**
	 * Intent extra key under which the launcher passes the error text read in initView.
	 */
	public final static String ErrorMsgLabel = "ErrorMsgLabel";
	private Dialog comfireDialog;
	private String  errorMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.error_activity);
		AppManager.getInstance().addActivity(this);
		setNeedRestart(false);//设定重启标识
		// 设定全屏模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setImmersedStatusBarColor(0);
		// initView must run first: it reads errorMsg before the report thread starts and builds
		// the dialog that showComfireDialog displays.
		initView();
		showComfireDialog();
		new ErrorReportThread().start();
	}

	public void initView(){
		errorMsg = getIntent().getStringExtra(ErrorMsgLabel);
		initTranPwdDialog();

	}
	public void initTranPwdDialog(){
		//异常提示弹框
		View mview = View.inflate(this,R.layout.normal_dialog_enter_canel,null);
		comfireDialog = new Dialog(this, R.style.dialogFull);
		comfireDialog.setContentView(mview);
		comfireDialog.setCanceledOnTouchOutside(false);
		// 设置窗口的相关属性
		comfireDialog.setCancelable(false);
		WindowManager.LayoutParams attributes = comfireDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		// The width written into the layout params is screen width minus 100 pixels, e.g. 1080
		// gives 980.
		ErrorActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		//设置宽度
		attributes.width = dm.widthPixels - 100;
		Window win = comfireDialog.getWindow();

		win.findViewById(R.id.canel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comfireDialog.hide();
				finish();
			}
		});

		win.findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comfireDialog.hide();
				// All tracked activities are closed before SplashActivity starts;
				// FLAG_ACTIVITY_NEW_TASK lets it start as a new task.
				AppManager.getInstance().killAllActivity();
				Intent intent = new Intent(ErrorActivity.this, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});

		TextView viewById = (TextView) win.findViewById(R.id.dialog_title);
		viewById.setText("异常错误");
		ImageView image = (ImageView) win.findViewById(R.id.dialog_image);
		image.setImageResource(R.drawable.error);
		TextView content = (TextView) win.findViewById(R.id.dialog_content);
		content.setText(getString(R.string.app_name)+"出现异常,是否重启?");

	}
   public void showComfireDialog(){
		comfireDialog.show();
   }

	@Override
	protected void onDestroy() {
		// The click handlers only hide the dialog, so it is dismissed here before the activity
		// goes away.
		comfireDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Skips the post when errorMsg is null or empty; failures are only printed and never reach the
	 * UI.
	 */
	class ErrorReportThread extends Thread{
		@Override
		public void run() {
			try {
				if (!StringUtils.isEmpty(errorMsg)) {
					HttpUtil.sendHttpPost(errorMsg,
							"https://backend.example:10005/app/senderrormsg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
