/*
 * Drives a user registration form that collects identity, social security card, phone, birth date,
 * sex and password fields, requests an SMS verification code and posts the registration to a
 * server. Network calls run on a shared thread pool and never touch views directly. Instead they
 * post numbered messages through sendMsg to a Handler, and handleMessage turns code 1 into a
 * toast, codes 3 and 4 into countdown and reset text on the code button, and code 5 into closing
 * the screen. Leaving the ID-number field validates it and fills in the birth date, which the date
 * picker can also set as yyyyMMdd.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.dto.ConditionDto;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IdnoUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.MD5Utils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.selectView.YlzSelectView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisterActivity extends CommonActivity implements Handler.Callback,OnClickListener,OnFocusChangeListener{
	/**
	 * Set in init and used as the Context for every toast.
	 */
	private Activity mainActivity;
	private FrameLayout mainfy;
	private TextView registerName;//用户名
    private EditText registerIdno;//身份证号
    private TextView registerSsid;//社保卡号
    private TextView registerPhone;//手机号
    private TextView registerBirth;//出生日期
    private YlzSelectView registerSex;//性别
    private TextView registerPassword;//密码
    private TextView registerPasswordConfirm;//密码验证
    private TextView registerVerificationCode;//验证码
    private Button registerVerificationCodeButton;//获取验证码按钮
    private TextView registerButton;//注册
	
    /**
     * The date picker's starting values are 1 January 1980, with the month zero-based as
     * DatePickerDialog expects.
     */
    private int mYear = 1980;
    private int mMonth = 0;
    private int mDay = 1;
    /**
     * Holds the two sex options built by initConditionList and handed to registerSex.
     */
    private List<ConditionDto> conditionList=new ArrayList<>(); //性别列表
    
    private ProgressDialog progress;
    /**
     * Built in init with this activity as callback on the UI thread, so messages from worker
     * threads are handled where views may be changed.
     */
    private Handler registeHandler = null;
    /**
     * Only the most recently started countdown is kept here, so onDestroy cancels that one.
     */
    private Timer codeTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.register_activity);
		AppManager.getInstance().addActivity(this);
		init();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown task so it no longer posts messages after the screen is gone.
		if(codeTimer!=null){
			codeTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Must run after the layout is set, because every view is looked up by id here.
	 */
	public void init(){
		mainActivity=this;
		registeHandler=new Handler(this);
		mainfy =(FrameLayout)findViewById(R.id.main_fl);
		registerName=(TextView)findViewById(R.id.register_name);
		registerIdno=(EditText)findViewById(R.id.register_idno);
		// The activity itself handles this field's focus changes; onFocusChange acts only when
		// focus leaves it.
		registerIdno.setOnFocusChangeListener(this);
		registerSsid=(TextView)findViewById(R.id.register_ssid);
		registerPhone=(TextView)findViewById(R.id.register_phone);
		registerBirth=(TextView)findViewById(R.id.register_birth);
		registerPassword=(TextView)findViewById(R.id.register_password);
		registerPasswordConfirm=(TextView)findViewById(R.id.register_password_confirm);
		registerVerificationCode=(TextView)findViewById(R.id.register_verification_code);
		registerVerificationCodeButton=(Button)findViewById(R.id.register_verification_code_button);
		registerVerificationCodeButton.setOnClickListener(this);
		
		// The list must be filled before setConditionList and initSelectDown hand it to the select
		// view.
		initConditionList();
	    registerSex = (YlzSelectView) findViewById(R.id.register_sex);
	    registerSex.setMainLy(mainfy);
    	registerSex.setConditionList(conditionList);
    	registerSex.initSelectDown();
    	
		registerBirth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 1 matches a case in onCreateDialog that builds the date picker.
				showDialog(1);
			}
		});
		
		registerBirth.setOnFocusChangeListener(new OnFocusChangeListener() {
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		            // The keyboard is hidden because the birth date is picked through a dialog,
		            // not typed.
		            hideIM(v);
		            showDialog(1);
		        }
		    }
		});
		
	    registerButton=(Button)findViewById(R.id.register_button);
	    registerButton.setOnClickListener(this);
	    
	    progress=new ProgressDialog(this);
	}
	
	/**
	 * Condition types "1" and "2" are what getSelectedConditionType later sends as pSex.
	 */
	public void initConditionList(){
		ConditionDto menu1=new ConditionDto();
		menu1.setConditionName("男");
		menu1.setConditionType("1");
		menu1.setImg(-1);
		conditionList.add(menu1);
		ConditionDto menu2=new ConditionDto();
		menu2.setConditionName("女");
		menu2.setConditionType("2");
		menu2.setImg(-1);
		conditionList.add(menu2);
	}

	@Override
	public void onClick(View v) {
		// Registration runs in order: every required field must be non-empty, the two passwords
		// must match, and then the post runs on the thread pool.
		if(v.getId()==R.id.register_button){
			if(isRequestText()){
				if(isPasswordConfirm()){
					ThreadPoolUtil.getInstance().submit(new Runnable() {
						@Override
						public void run() {
							// The progress dialog is shown before the request and hidden at the
							// end whatever the outcome.
							progress.showProgressDialog();
							JSONObject obj=returnParam();
							try {
								String result=HttpUtil.sendHttpPost(obj,"https://pay-service.example:10005/app/register");
								if(result!=null){
									JSONObject obj2=new JSONObject(result);
									obj2.get("errorcode");
									// On "00" the server message is toasted first and code 5 then
									// closes the page, in the order the messages are queued.
									if("00".equals(obj2.get("errorcode"))){
										sendMsg(1,obj2.get("message").toString());
										sendMsg(5,"关闭该页面");
									}else{
										sendMsg(1,obj2.get("message").toString());
									}
								}else{
									sendMsg(1,"请求失败");
								}
							} catch (YlzHttpException e) {
								sendMsg(1,e.getMessage());
							} catch (ConnectTimeoutException e) {
								sendMsg(1,"连接超时");
							}catch(Exception e) {
								sendMsg(1,"请求失败");
							}
							progress.hideDialog();
						}
					});
				}else{
					showToast("两次输入密码不同");
				}
			}
		}else if(v.getId()==R.id.register_verification_code_button){
			// The button stays unclickable until a code 4 message makes it clickable again.
			registerVerificationCodeButton.setClickable(false);
			final Timer timer=new Timer();
			codeTimer=timer;
			final String verificationCodeText=getResources().getString(R.string.get_verification_code);
			// The phone number is read here on the UI thread, before the work moves to the pool.
			final String phone=registerPhone.getText().toString();
			timer.schedule( new TimerTask() {
		        // With no delay and a 1000 ms period, the ticks show 60 down to 0 (61 ticks). The
		        // 62nd tick, about 61 seconds in, resets the button text and cancels the timer.
		        private int countdown = 60;
		        public void run() {
		        	if(countdown >= 0){
		        		sendMsg(3,verificationCodeText+"("+(countdown--)+")秒");
		        	}else{
		        		sendMsg(4,verificationCodeText);
		        		timer.cancel();
		        	}
		        }
		    }, 0, 1000);
			ThreadPoolUtil.getInstance().submit(new Runnable() {
				@Override
				public void run() {
					JSONObject obj=new JSONObject();
					try {
						obj.put("phone", phone);
						obj.put("type", "005");
						String result=HttpUtil.sendHttpPost(obj,"https://pay-service.example:10005/app/send");
						JSONObject obj2=result!=null?new JSONObject(result):null;
						// An error code stops the countdown early and resets the button. A null
						// result leaves the countdown running.
						if(obj2!=null&&!"00".equals(obj2.opt("errorcode"))){
							sendMsg(1,obj2.optString("message"));
							sendMsg(4,verificationCodeText);
							timer.cancel();
						}
						//获取统计数据
						MobclickAgent.onEvent(RegisterActivity.this, "GetRegisterCode");
					} catch (JSONException e) {
						sendMsg(1,"数据异常");
					}
					catch (YlzHttpException e) {
						sendMsg(1,e.getMessage());
					} catch (ConnectTimeoutException e) {
						sendMsg(1,"连接超时");
						sendMsg(4,verificationCodeText);
						timer.cancel();
					}
					catch(Exception e) {
						sendMsg(1,"请求失败");
					}
				}
			});
		}
	}
	
	/**
	 * The passwords must match exactly, with case and whitespace significant.
	 */
	public boolean isPasswordConfirm(){
		return registerPassword.getText().toString().equals(registerPasswordConfirm.getText().toString());
	}
	
	/**
	 * Builds the registration body from the form fields and returns null if any put throws
	 * JSONException.
	 */
	public JSONObject returnParam(){
    	JSONObject obj2=new JSONObject();
    	try {
    		//参数1:用户名   2:身份证类型   3:身份证号  4:社保卡类型   5:社保卡卡号  6:用户手机号   
    		//7:出生日期   8:用户性别  9:密码 10:手机验证码
			obj2.put("pName", registerName.getText().toString());
			obj2.put("pIdType", "01");
			obj2.put("pIdno", registerIdno.getText().toString());
			obj2.put("pCardType", "01");
			obj2.put("pCardno", registerSsid.getText().toString());
			obj2.put("pMobilePhone", registerPhone.getText().toString());
			obj2.put("pBirthday", registerBirth.getText().toString());
			obj2.put("pSex", registerSex.getSelectedConditionType());
			// The raw password goes through PasswordTool before it is placed in the request.
			obj2.put("pUserPwd", com.fenbetor.ylzpayment.app.util.PasswordTool.getPwdWithPrefix(registerPassword.getText().toString()));
			obj2.put("verCode", registerVerificationCode.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
			obj2=null;
		}
    	return obj2;
    }
	
	/**
	 * Checks the fields in form order, shows the label of the first empty one followed by the
	 * empty-field tip, and stops there.
	 */
	public boolean isRequestText() {
		if ("".equals(registerName.getText().toString())||registerName.getText()==null) {
			showToast(AppUtil.getStrById(this, R.string.username_label)+AppUtil.getStrById(this, R.string.null_tip));
			return false;
		}
		if ("".equals(registerIdno.getText().toString())||registerIdno.getText()==null) {
			showToast(AppUtil.getStrById(this, R.string.idcard_label)+AppUtil.getStrById(this, R.string.null_tip));
			return false;
		}
		if ("".equals(registerSsid.getText().toString())||registerSsid.getText()==null) {
			showToast(AppUtil.getStrById(this, R.string.sscard_label)+AppUtil.getStrById(this, R.string.null_tip));
			return false;
		}
		if ("".equals(registerPhone.getText().toString())||registerPhone.getText()==null) {
			showToast(AppUtil.getStrById(this, R.string.phone_label)+AppUtil.getStrById(this, R.string.null_tip));
			return false;
		}
		if ("".equals(registerPassword.getText().toString())||registerPassword.getText()==null) {
			showToast(AppUtil.getStrById(this, R.string.password_label)+AppUtil.getStrById(this, R.string.null_tip));
			return false;
		}
		if ("".equals(registerPasswordConfirm.getText().toString())||registerPasswordConfirm.getText()==null) {
			showToast(AppUtil.getStrById(this, R.string.password_confirm_label)+AppUtil.getStrById(this, R.string.null_tip));
			return false;
		}
		if ("".equals(registerVerificationCode.getText().toString())||registerVerificationCode.getText()==null) {
			showToast(AppUtil.getStrById(this, R.string.verification_code_label)+AppUtil.getStrById(this, R.string.null_tip));
			return false;
		}
		return true;
	}
	
	@Override
	public void showToast(String str) {
		Toast.makeText(mainActivity, str, Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

		case 0:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case 1:
			// 构造时通过传入一个监听器，设置选择日期完成后执行的事件
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Does nothing when the view is not attached to a window (null token). Any exception from the
	 * input method service is swallowed.
	 */
	private void hideIM(View v) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);

			IBinder windowToken = v.getWindowToken();

			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
				    // Month and day are padded to two digits. For example, year 1990, monthOfYear
				    // 2 and dayOfMonth 5 give mMonth 3 and the text "19900305".
				    String strmon = "";
				    String strday = "";
				    mYear = year;
				    if (monthOfYear < 9) {
				    	mMonth = monthOfYear+1;
				        strmon = "0"+mMonth;
				    } else {
				    	mMonth = monthOfYear+1;
				        strmon = String.valueOf(mMonth);
				    }
				    if (dayOfMonth <= 9) {
				    	mDay = dayOfMonth;
				        strday = "0"+mDay;
				    } else {
				    	mDay = dayOfMonth;
				        strday = String.valueOf(mDay);
				    }
				    mDay = dayOfMonth;
					registerBirth.setText(String.valueOf(mYear)+strmon+strday);
				}
			};
	
	/**
	 * All worker results pass through here, so the view changes happen on the handler's UI thread.
	 */
	public void sendMsg(int what,Object message) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = message;
		
		registeHandler.sendMessage(msg);
	}
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==1){
			showToast((String) msg.obj);
		}else if(msg.what==3){
			registerVerificationCodeButton.setText(msg.obj.toString());
		}else if(msg.what==4){
			registerVerificationCodeButton.setClickable(true);
			registerVerificationCodeButton.setText(msg.obj.toString());
		}else if(msg.what==5){
			IntentUtil.finishActivity(this);
		}
		return false;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		// Runs on any focus change but acts only once the ID field has lost focus. An empty
		// validation result means the number is valid, and then its birth date is shown with
		// dashes removed, so a value such as 1985-07-20 becomes 19850720.
		if(!registerIdno.hasFocus()){
			try {
				String idcard=registerIdno.getText().toString();
				String validate=IdnoUtil.IDCardValidate(idcard);
				if("".equals(validate)){
					String birthday=IdnoUtil.getBirthDateFromCard(idcard);
					registerBirth.setText(birthday.replaceAll("-", ""));
				}else{
					showToast(validate);
				}
			} catch (ParseException e) {
				showToast("身份证验证异常");
			}
		}
	}
}
