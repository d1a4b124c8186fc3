/*
 * The first step of a transfer-to-bank-card flow. It builds the amount screen and starts two
 * worker threads that POST to a user-state endpoint and a balance endpoint. Their results go back
 * through sendMsg to handleMessage as numbered message codes. The balance field that the click
 * check compares against starts at zero and is replaced when a balance message arrives. A status
 * tip disables the next button and stores a target in tip_url for the tip link. A valid amount
 * goes to the hosting activity through OneCallbacks, which onAttach requires it to implement.
 */
package com.fenbetor.ylzpayment.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.frament.CommonFrament;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiInstructionActivity;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.fileuri.FileUriUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToBankCardStepOneFrament extends CommonFrament implements Handler.Callback,View.OnClickListener{
	
	private LinearLayout state_tip_ll;
	
	private EditText pay_amount;
	
	/**
	 * Set in onAttach, which throws instead of leaving this null, so onClick can call it without a
	 * check.
	 */
	private OneCallbacks oneCallbacks;
	
	private Button step_one;
	
	private TextView tip_two;
	private TextView tip_one;
	private TextView state_tip_tv;
	/**
	 * @Fields tip_url : 跳转的URL
	 */
	private String tip_url;
	
	/**
	 * Upper bound for the entered amount. It stays zero until code 2 parses the available balance,
	 * so a click before then rejects any positive amount as larger than the balance.
	 */
	private BigDecimal balance;
	
	private TextView tip_three;
	
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the fragment, so messages
	 * sent from the worker threads are handled there by handleMessage.
	 */
	private Handler handler= new Handler(this);
	
	private ProgressDialog progress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.recharge_step_one);
		initStepOneFramentView(v);
		// Both requests start again each time the view is created.
		getData();
		return v;
	}
	
	public void getData(){
		new UserStateThread().start();
		new BalanceThread().start();
	}

	public void initStepOneFramentView(View v){
		progress = new ProgressDialog(getActivity());
		step_one = (Button) v.findViewById(R.id.step_one);
		step_one.setOnClickListener(this);
		pay_amount = (EditText) v.findViewById(R.id.pay_amount);
		state_tip_ll = (LinearLayout) v.findViewById(R.id.state_tip_ll);
		state_tip_tv = (TextView) v.findViewById(R.id.state_tip_tv);
		state_tip_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		state_tip_tv.setOnClickListener(this);
		tip_two = (TextView)v.findViewById(R.id.tip_two);
		tip_one = (TextView) v.findViewById(R.id.tip_one);
		tip_one.setText("可转出余额");
		tip_two.setText("获取账户余额中...");
		// Zero until a balance message replaces it.
		balance = new BigDecimal("0");
		tip_three = (TextView) v.findViewById(R.id.tip_three);
		tip_three.setText("元");
	}
	
	/**
	 * Sends an empty JSON body. On errorcode "00" it copies balance and availableBalance from
	 * entity into the online user DTO and sends code 2. A null response, another errorcode or any
	 * exception sends code 3.
	 */
	class BalanceThread extends Thread{
		@Override
		public void run() {
			try{
				String json = "{}";
				String url="https://api.example:10005/app/balance";
				String content=HttpUtil.sendHttpPost(json,url);
				if(content!=null){
					JSONObject result=new JSONObject(content);
					// throws if errorcode is missing
					result.get("errorcode");
					if("00".equals(result.get("errorcode"))){
						JSONObject map=new JSONObject(result.get("entity").toString());
					 	UserInfosManager.getOnlineUserLinkDTO().setBalance(map.get("balance").toString());
					 	UserInfosManager.getOnlineUserLinkDTO().setAvailableBalance(map.get("availableBalance").toString());
					 	sendMsg(2, "");
					 	return;
					}
				}
				sendMsg(3, "");
			}catch (Exception e) {
				e.printStackTrace();
				sendMsg(3, "");
			}
		}
	}
	
	/**
	 * Gson parses the reply into a map. "00" sends 98, which handleMessage ignores, and "100"
	 * sends nothing. Any other status sends 99 with the message when entity is present, or 1 as a
	 * toast when it is absent. A parse failure or an empty reply ends in the catch, which sends 1
	 * with the exception text.
	 */
	class UserStateThread extends Thread{
		@Override
		public void run() {
			if(progress!=null){
				progress.showProgressDialog();
			}
			try{
				Map<String,Object> map=new HashMap<String,Object>();
				String json = "{'type':'02'}";
				String url="https://api.example:10005/app/userstate";
				String content=HttpUtil.sendHttpPost(json,url);
				Gson gson=new Gson();
				map=gson.fromJson(content, Map.class);
				Object status=map.get("errorcode");
				if("00".equals(status)){
					sendMsg(98, "");
				}else if(!"100".equals(status)){
					Map<String,String> infos=(Map<String, String>) map.get("entity");
					if(infos!=null){
						// Written on this worker thread before code 99 is posted; the state_tip_tv
						// click reads it.
						tip_url = infos.get("url");
						sendMsg(99, (String) map.get("message"));
					}else{
						sendMsg(1, (String) map.get("message"));
					}
					
				}
			}catch (Exception e) {
				sendMsg(1, e.getMessage());
			}
			if(progress!=null){
				progress.hideDialog();
			}
		}
	}
	
	public interface OneCallbacks{
		/**
		 * 点击下一步后回调,传入输入的金额
		 * @param orderNo 输入的金额
		 */
		void oneButtonPress(String orderNo); 
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host without OneCallbacks fails here at attach time, not at the first click.
		if(activity instanceof OneCallbacks){
			oneCallbacks = (OneCallbacks) activity;
		}else{
			throw new IllegalStateException("RechargeStepOneFrament所在的Activity必须实现OneCallbacks接口!");
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.step_one){
			if(isRequestText()){
				try {
					BigDecimal payAmountB=new BigDecimal(pay_amount.getText().toString());
					// BigDecimal.compareTo returns -1, 0 or 1. With balance 100.00, input 150
					// gives 1 and is rejected. Input 0.00 compares 0 with zero and is rejected by
					// the next branch.
					if(payAmountB.compareTo(balance)==1){
						showToast("金额不能大于余额");
						return;
					}else if(payAmountB.compareTo(new BigDecimal(0))==-1||payAmountB.compareTo(new BigDecimal(0))==0){
						showToast("转出金额必须大于0");
						return;
					}
				} catch (Exception e) {
					showToast("金额格式不对,只能有两位小数");
					return;
				}
				// Numeric range passed; validateMoney decides the final format, and the raw text,
				// not the parsed value, goes to the callback.
				if(!CommonUtil.validateMoney(pay_amount.getText().toString())){
					showToast("金额格式不对,只能有两位小数");
				}else{
					oneCallbacks.oneButtonPress(pay_amount.getText().toString());
				}
			}
		}else if(v.getId()==R.id.state_tip_tv){
			if(tip_url!=null&&!"".equals(tip_url)){
				// "page1" and "page2" open app screens through IntentUtil.startActivityWithFinish;
				// any other non-empty value is opened as a viewable path.
				if("page1".equals(tip_url)){
					IntentUtil.startActivityWithFinish(getActivity(), EditTranPasswordActivity.class);
				}else if("page2".equals(tip_url)){
					IntentUtil.startActivityWithFinish(getActivity(), IdentifiInstructionActivity.class);
				}else{
					try {
						openUrl(tip_url);
					} catch (Exception e) {
						showToast("打开页面异常");
					}
				}
			}
		}
	}
	
	/**
	 * Builds an ACTION_VIEW intent whose URI comes from FileUriUtil and shows a toast itself when
	 * that fails.
	 */
	public void openUrl(String path){
		try{
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(FileUriUtil.pathToUri(getActivity(), path, intent));
			startActivity(intent);
		}catch (Exception e) {
			showToast("打开页面异常");
		}
		
	}
	
	
	/**
	 * Message codes: 1 shows the text as a toast, 2 means the balance was stored, 3 means
	 * fetching the balance failed, 98 means the
	 * status is fine and has no handler, 99 shows a status tip.
	 */
	@Override
	public void sendMsg(int what,Object obj){
		Message msg = new Message();
		msg.what=what;
		msg.obj=obj;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==1){
			//异常消息
			showToast((String)msg.obj);
		}else if(msg.what==2){
			//获取余额成功
			String balanceS=UserInfosManager.getOnlineUserLinkDTO().getAvailableBalance();
			try {
				balance = new BigDecimal(balanceS);
				// Prefills the amount with the full available balance.
				pay_amount.setText(balanceS);
				tip_two.setText(balance.toString());
			} catch (Exception e) {
				balance = new BigDecimal("0");
				tip_two.setText("获取失败,请关闭页面重试");
			}
		}else if(msg.what==3){
			balance = new BigDecimal("0");
			tip_two.setText("获取失败,请关闭页面重试");
		}else if(msg.what==99){
			//状态提示,未实名认证等
			state_tip_ll.setVisibility(View.VISIBLE);
			state_tip_tv.setText((String)msg.obj);
			// Stops clicks on the next button while a status tip is shown; no code here turns it
			// back on.
			step_one.setClickable(false);
		}
		// Returning false also lets Handler.handleMessage run, which does nothing for a plain
		// Handler.
		return false;
	}
	
	/**
	 * 校验金额是否为空
	 * @return
	 */
	public boolean isRequestText(){
		boolean isRequest = true;
		// Empty text shows a toast and returns false. Text is not trimmed, so whitespace passes
		// here and fails later in the BigDecimal parse.
		if("".equals(pay_amount.getText().toString())||pay_amount.getText()==null){
			showToast("金额不能为空");
			isRequest = false;
		}
		return isRequest;
	}

	

}
