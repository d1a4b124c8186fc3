/*
 * Carries out the second step of moving prepaid balance for the hospital given through sendParam.
 * It shows the current and transferable balances, checks the amount typed in, fetches a token, and
 * asks for the pay password. It then submits the transfer and shows a full-screen result dialog.
 * Network calls run off the main thread, write fields, and post a what code to the Handler.
 * handleMessage applies these codes on the main thread: 1 shows a toast, 2 fills the balance
 * labels, 3 opens the password dialog, and 4 opens the result dialog. The hospital has to be set
 * before onCreateView, because the first balance query reads its id.
 */
package com.fenbetor.ylzpayment.app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.frament.CommonFrament;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.Hospital;
import com.fenbetor.ylzpayment.app.ui.PrepaymentToMstActivity;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrepaymentToMstStepTwoFrament extends CommonFrament implements
		Handler.Callback, View.OnClickListener, PrepaymentToMstActivity.PrepaymentCallbacks {

    /**
     * Set by getPreposeTn before the password dialog opens. The submit task passes it to the
     * password encryption.
     */
    String tn;

	// 系统公共属性
	private Handler handler = null;
	private ProgressDialog progress;

	// 控件属性
	private Dialog dialog;
	private EditText pay_pwd;
	private Button step_two;
	private EditText pay_amount;
	private Dialog resultDialog;
	
	//显示当前预约余额和可转出预约余额控件
	private TextView ptm_kzcyy,ptm_dqyy;
	private TextView alert_qx_a,alert_qx_a_nr;
    private TextView alert_qx_b,alert_qx_b_nr;
    private TextView alert_qx_c,alert_qx_c_nr;
    private TextView alert_qx_d,alert_qx_d_nr;
    private TextView alert_title;

	//当前预约余额和可转出预约余额数值
	private BigDecimal kzcyy = new BigDecimal("0");

	private BigDecimal dqyy = new BigDecimal("0");

	//数据
	private String resultAmount;
	private String resultUserName;
	private String resultOrderFormNo;
	private String resultHospital;
	private String resultMessage;

	/**
	 * Assigned only in sendParam. Both network tasks call hospital.getId().
	 */
	private Hospital hospital;

	/**
	 * Posts the hospital id with the raw amount text and the pay password encrypted with tn. The
	 * result fields are assigned before what=4 is sent, so the handler reads them already filled.
	 */
	class PrepaymentSubmitTask extends Thread {

		public void run() {
			progress.showProgressDialog();
			try {
				Map<String, Object> requestEntity = new HashMap();
				requestEntity.put("hospitalId", hospital.getId());
				requestEntity.put("amount", pay_amount.getText().toString());
				// Only the encrypted form of the password is put in the request, built from tn,
				// the online user's id and the typed text.
				requestEntity.put("pwd", new PasswordTool().encryptPassword(tn, UserInfosManager.getOnlineUserLinkDTO().getUserId(), pay_pwd.getText().toString()));//加密的交易密码

				Gson gson = new Gson();
				String jsonString = HttpUtil.sendHttpPost(
						gson.toJson(requestEntity), "https://www.backend.example:10005/app/prepaymentToMst");
				Map response = gson.fromJson(jsonString, Map.class);
				// errorcode is compared as the string "00". Any other value shows the server's
				// message as a toast.
				if ("00".equals(response.get("errorcode"))) {

					Map result = (Map) response.get("entity");
					resultAmount = (String) result.get("amount");
					resultUserName = (String) result.get("userName");
					resultOrderFormNo = (String) result.get("orderFormNo");
					resultHospital = (String) result.get("hospitalName");
					resultMessage = (String)response.get("message");

					sendMsg(4, "");

				} else {
					sendMsg(1, (String) response.get("message"));
				}
			} catch (YlzHttpException e) {
				sendMsg(1, e.getMessage());
			} catch (Exception e) {
				// Any other failure, such as an unparsable reply or a missing entity, shows a
				// generic toast. The catch blocks do not return, so the progress dialog below is
				// hidden in every case.
				sendMsg(1, "请求失败");
			}
			progress.hideDialog();
		}
	}

	class PrepaymentStateTask extends Thread{

		public void run() {
			progress.showProgressDialog();
			try {

				Map<String, Object> requestEntity = new HashMap();
				requestEntity.put("hospitalId", hospital.getId());

				Gson gson = new Gson();
				String jsonString = HttpUtil.sendHttpPost(
						gson.toJson(requestEntity), "https://www.backend.example:10005/app/getPrepaymentState");

				// Unlike the submit task, this one parses with JSONObject. A missing errorcode
				// throws, and that lands in the generic catch.
				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonObject.getString("errorcode").equals("00")) {

					Map result = gson.fromJson(jsonObject.get("entity").toString(), Map.class);

					//取出可转出预约余额
					try {
						// Each balance is parsed on its own, so one bad value does not affect the
						// other. For example, availableBalance "12.50" with no balance gives kzcyy
						// 12.50 and dqyy 0.
						kzcyy = new BigDecimal((String)result.get("availableBalance"));
					} catch (Exception e) {
						kzcyy = new BigDecimal("0");
					}
					//取出当前预约余额
					try {
						dqyy = new BigDecimal((String)result.get("balance"));
					} catch (Exception e) {
						dqyy = new BigDecimal("0");
					}

					// The labels are not touched on this thread. what=2 hands the update to the
					// handler.
					sendMsg(2, "");

				} else {
					sendMsg(1, jsonObject.getString("message"));
				}
			} catch (YlzHttpException e) {
				sendMsg(1, e.getMessage());
			} catch (Exception e) {
				sendMsg(1, "请求失败");
			}
			progress.hideDialog();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.prepayment_to_mst_step_two);
		initFramentView(v);
		// Must run after initFramentView, because the task uses progress and sendMsg uses handler,
		// and both are created there.
		initData();
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The balances are queried again each time the fragment is shown after being hidden.
		if (!hidden) {
			refreshData();
		}
	}

	public void initFramentView(View v) {
		step_two = (Button) v.findViewById(R.id.step_two);
		step_two.setOnClickListener(this);

        ptm_dqyy = (TextView) v.findViewById(R.id.ptm_dqyy);
        ptm_kzcyy = (TextView) v.findViewById(R.id.ptm_kzcyy);

		pay_amount = (EditText) v.findViewById(R.id.pay_amount);

		pay_amount.setFocusable(true);
		pay_amount.setFocusableInTouchMode(true);
		pay_amount.requestFocus();

		View myView = View.inflate(getActivity(),
				R.layout.to_bank_card_step_four, null);
		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(myView);

		// The password dialog cannot be dismissed by back or an outside tap. Only the enter and
		// cancel buttons close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.getWindow().findViewById(R.id.enter)
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// This calls the fragment's own isRequestText, which checks the amount
						// field and not the password. The password is then checked for being
						// non-empty before the submit thread starts.
						if (isRequestText()) {
							if (!""
									.equals(pay_pwd.getText().toString())
									&& pay_pwd.getText() != null) {
                                (new PrepaymentSubmitTask()).start();
								// The dialog is hidden, not dismissed, so showDialog can reuse it
								// and clear the old password.
								hideDialog();
							} else {
								showToast("支付密码不能为空");
							}
						}
					}
				});

		dialog.getWindow().findViewById(R.id.canel)
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						hideDialog();
					}
				});

		pay_pwd = (EditText) dialog.getWindow().findViewById(R.id.pay_sms);

		progress = new ProgressDialog(getActivity());

		// Built with this fragment as callback, so every sendMsg ends in handleMessage below.
		handler = new Handler(this);

		initResultDialog();
	}

	public void initData(){
		(new PrepaymentStateTask()).start();
	}

	public void initResultDialog(){
		 View myDialogView = View.inflate(this.getActivity(),
	                R.layout.normal_alert_dialog, null);
		 resultDialog = new Dialog(this.getActivity(), R.style.dialogFull);
	        resultDialog.setContentView(myDialogView);
	        resultDialog.setCanceledOnTouchOutside(false);
	        resultDialog.setCancelable(false);
	        // Sizes the result dialog through setParams before it is ever shown.
	        setParams(resultDialog.getWindow().getAttributes());

	        resultDialog.getWindow().findViewById(R.id.result_enter)
	                .setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            resultDialog.dismiss();
                            // Confirming the result closes the whole activity through finishThis.
                            finishThis();
                        }
                    });
	        //初始控件
	        alert_qx_a = (TextView) resultDialog.getWindow().findViewById(R.id.alert_qx_a);
	        alert_qx_a_nr = (TextView) resultDialog.getWindow().findViewById(R.id.alert_qx_a_nr);
	        alert_qx_b = (TextView) resultDialog.getWindow().findViewById(R.id.alert_qx_b);
	        alert_qx_b_nr = (TextView) resultDialog.getWindow().findViewById(R.id.alert_qx_b_nr);
	        alert_qx_c = (TextView) resultDialog.getWindow().findViewById(R.id.alert_qx_c);
	        alert_qx_c_nr = (TextView) resultDialog.getWindow().findViewById(R.id.alert_qx_c_nr);
	        alert_qx_d = (TextView) resultDialog.getWindow().findViewById(R.id.alert_qx_d);
	        alert_qx_d_nr = (TextView) resultDialog.getWindow().findViewById(R.id.alert_qx_d_nr);
	        alert_title = (TextView) resultDialog.getWindow().findViewById(R.id.alert_title);
	}

	  //让对话框全屏
    @SuppressWarnings("deprecation")
    private void setParams(ViewGroup.LayoutParams params) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The dialog fills the screen below the visible frame's top edge. For example, a screen
        // 1920 px high with frame.top 72 gives a height of 1848.
        params.height = dm.heightPixels - frame.top;
        params.width = dm.widthPixels;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onShow() {
	}

	@Override
	public void onItemSelected() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.step_two:
				// Checks run in order: empty amount, then numeric and balance limit, then money
				// format. Only if all pass is a token requested. The home-refresh flag is set when
				// the request starts, before its outcome is known.
				if(isRequestText() && isBigerAmount()){
					if(CommonUtil.validateMoney(pay_amount.getText().toString())){
						getPreposeTn();
						UserInfosManager.setNeedRefreshHome(true);
					}else{
						showToast("金额格式不对,只能有两位小数");
					}
				}
				break;
		}
	}

	public void hideDialog() {
		dialog.hide();
	}

	public void showDialog() {
		// Cleared on every show, so an earlier password is never resubmitted.
		pay_pwd.setText("");
		dialog.show();
	}

	public void finishThis() {
		Intent intent = new Intent();
		intent.putExtra("info", "");
		// Returns result code 1 with an empty "info" extra to the calling activity.
		this.getActivity().setResult(1, intent);
		IntentUtil.finishActivity(this.getActivity());
	}

	public void refreshData() {
		(new PrepaymentStateTask()).start();
	}

	public boolean isBigerAmount() {

		BigDecimal b;
		try {
			b = new BigDecimal(pay_amount.getText().toString());
		} catch (NumberFormatException e) {
			showToast("金额格式不对,只能有两位小数");
			return false;
		}

		// compareTo ignores scale, and only a greater amount is rejected. For example, "12.50"
		// against a balance of 12.5 compares as 0 and is accepted.
		if (b.compareTo(kzcyy) == 1) {
			showToast("金额不能大于余额");
			return false;
		}
		return true;
	}

	public boolean isRequestText() {
		// An empty amount shows the empty-amount toast and stops the step.
		if (!"".equals(pay_amount.getText().toString())
				&& pay_amount.getText() != null) {
			return true;
		}
		showToast("金额不能为空");
		return false;
	}

	@Override
	public void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		// Depends on handler, which is created in initFramentView. The network threads all post
		// through this method.
		handler.sendMessage(msg);
	}

	@Override
	public void sendParam(Map param) {
		if(param != null){
			// Only the "hospital" entry is read. A null map leaves the current hospital unchanged.
			hospital = (Hospital)param.get("hospital");
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			showToast((String) msg.obj);
		} else if (msg.what == 2) {
			ptm_dqyy.setText(dqyy.toString());
			ptm_kzcyy.setText(kzcyy.toString());
		} else if (msg.what == 3) {
            showDialog();
		}else if (msg.what == 4){
			// The submit task fills these result fields before it posts what=4. The amount is
			// formatted by CommonUtil.formatAmountBySpot and given a currency suffix.
			alert_title.setText(resultMessage);
            alert_qx_a.setText("订单号码");
            alert_qx_a_nr.setText(resultOrderFormNo);
            alert_qx_b.setText("您的账号");
            alert_qx_b_nr.setText(resultUserName);
            alert_qx_c.setText("转出医院");
            alert_qx_c_nr.setText(resultHospital);
            alert_qx_d.setText("转出金额");
            alert_qx_d_nr.setText(CommonUtil.formatAmountBySpot(resultAmount) + "元");
            resultDialog.show();
		}
		// Returning false lets the Handler also run its own handleMessage. For a plain Handler
		// like this one, that does nothing.
		return false;
	}
	
    /**
     * Fetches tn on the thread pool. Only a "00" reply opens the password dialog. On any other
     * reply tn becomes null and the user sees no message; if an exception is thrown, tn is left
     * unchanged and its message is shown.
     */
    public void getPreposeTn() {
		 ThreadPoolUtil.getInstance().submit(new Runnable() {
			 
			@Override
			public void run() {
				progress.showProgressDialog();
				try {
	           HashMap hashMap = new HashMap();
	           // The token request sends an empty JSON object as its body.
	           String jsonResponse = HttpUtil.sendHttpPost("{}", "https://www.backend.example:10005/app/preposetn");
	       
	           Map jsonMap=new Gson().fromJson(jsonResponse, Map.class);
	           
	           if ("00".equals(jsonMap.get("errorcode"))) {
					 Map<String, String> result = (Map<String, String>) jsonMap.get("entity");
					 // tn is stored before what=3 is posted, so it is set by the time the dialog's
					 // enter button submits.
					 tn = result.get("tn");
					// 弹出支付密码输入框
					 sendMsg(3, "");
				 } else {
					tn = null;
				}
				}catch (Exception e) {
					sendMsg(1, e.getMessage());
					}
		    	progress.hideDialog();
			}
		});
	}
}
