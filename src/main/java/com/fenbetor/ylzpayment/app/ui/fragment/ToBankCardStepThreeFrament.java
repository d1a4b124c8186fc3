/*
 * Runs the last step of a transfer from the user's account to a bank card: it shows the payer and
 * card details, checks them, and submits the transfer. The host activity hands over a parameter
 * map through sendParam. onCreateView and onShow both read that map, so sendParam has to come
 * first. Clicking the button checks the fields and fetches a token in the background. Message 3
 * then opens the password dialog, and the password starts a TransferThread. Each worker reports
 * back through sendMsg, and handleMessage runs the codes on the handler's thread: 1 and 5 show a
 * toast, 2 shows the result dialog, 3 shows the password dialog, and 4 refreshes the cached bank
 * list.
 */
package com.fenbetor.ylzpayment.app.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bank.utils.BankInfoUtil;
import com.fenbetor.ylzpayment.app.dto.ConditionDto;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.frament.CommonFrament;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.ResetTranPwdActivity;
import com.fenbetor.ylzpayment.app.ui.ToBankcardActivity;
import com.fenbetor.ylzpayment.app.util.BankListUtil;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IdnoUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.MD5Utils;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.selectView.YlzSelectView;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.dialog.PasswordInputDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own Handler callback and click listener, and receives the parameter map, show events
 * and picker selections from the host activity through KltCallbacks.
 */
public class ToBankCardStepThreeFrament extends CommonFrament implements Callback, OnClickListener, ToBankcardActivity.KltCallbacks{
	
	private TextView pay_bank_card_id,pay_name,pay_idno,pay_phone,pay_bank_card_no,pay_amount;
	private TextView pay_bank_simp,bank_type_hidden;
	private FrameLayout mainfy;
	private LinearLayout step1_ll,fkr_ll,pay_bank_simp_ll,pay_bank_card_no_ll;
	private LinearLayout tip_ll;
	private TextView czje;
	private TextView tip_one,tip_two,tip_three;
	private YlzSelectView payer;
	private ImageView bank_icon_simp,bank_icon,czje_iv;
    private Button pay_sms_button;
    /**
     * Stays null until initStepThreeFramentView runs, so sendMsg only works once the view has been
     * created.
     */
    private Handler handler = null;
    private SharedPreferencesUtil sputil;
    private ProgressDialog progressDiaglog;
    private PasswordInputDialog mPasswordDialog;
    /**
     * The result fields are written by TransferThread before it posts message 2, and handleMessage
     * reads them when it builds the result dialog.
     */
    private String resultMessage,resultTransferTime;
    private Dialog resultDialog;
    private String resultBankCardNo,resultAmount,resultUserName,resultOrderFormNo;
    private TextView alert_qx_a,alert_qx_a_nr,alert_qx_b,alert_qx_b_nr,alert_qx_c,alert_qx_c_nr,alert_qx_d,alert_qx_d_nr;
    private TextView alert_title;
    /**
     * Filled once by initConditionList from the bank list cached in preferences; it backs the bank
     * picker.
     */
    private List<ConditionDto> conditionList = new ArrayList<ConditionDto>();
    /**
     * Supplied by the activity; keys read here are type, bankCardId, accountName, accountIdno,
     * accountPhone, accountNo, bankType and amount.
     */
    private Map param;
    /**
     * tn is set by the getPreposeTn worker and later used to encrypt the password; bankListStr
     * holds the cached bank list JSON that message 4 compares against.
     */
    String tn,bankListStr;
    
	List<TreeMap<String, String>> bankList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.recharge_step_three);
        // The views must exist before initData, because initData writes into them and uses the
        // picker.
        initStepThreeFramentView(view);
        initData();
        return view;
	}
	
	public void initStepThreeFramentView(View view){
		// The handler binds to the looper of the thread calling here, which is the main thread
		// during onCreateView, so worker messages reach the UI thread.
		handler = new Handler(this);
		progressDiaglog = new ProgressDialog(getActivity());
		sputil = SharedPreferencesUtil.getInstance();
		pay_bank_card_id = (TextView)view.findViewById(R.id.pay_bank_card_id);
		pay_name = (TextView)view.findViewById(R.id.pay_name);
		pay_idno = (TextView)view.findViewById(R.id.pay_idno);
		pay_phone = (TextView)view.findViewById(R.id.pay_phone);
		pay_bank_card_no = (TextView)view.findViewById(R.id.pay_bank_card_no);
		pay_amount = (TextView)view.findViewById(R.id.pay_amount);
		pay_bank_simp = (TextView)view.findViewById(R.id.pay_bank_simp);
		bank_type_hidden = (TextView)view.findViewById(R.id.bank_type_hidden);
		pay_sms_button = (Button)view.findViewById(R.id.pay_sms_button);
		// The recharge layout is reused, so the button, amount label and icon are relabelled for
		// the outgoing transfer.
		pay_sms_button.setText("立即退款");
		pay_sms_button.setOnClickListener(this);
		bank_icon_simp = (ImageView)view.findViewById(R.id.bank_icon_simp);//银行卡简化图标
		bank_icon = (ImageView)view.findViewById(R.id.bank_icon);//银行卡图标
		
		czje = (TextView)view.findViewById(R.id.czje);
		czje.setText("转出金额");//充值金额双关语为转出金额
		
		czje_iv = (ImageView)view.findViewById(R.id.czje_iv);
		czje_iv.setImageResource(R.drawable.app_refund);
		
		step1_ll = (LinearLayout)view.findViewById(R.id.step1_ll);
		fkr_ll = (LinearLayout)view.findViewById(R.id.fkr_ll);
		pay_bank_simp_ll = (LinearLayout)view.findViewById(R.id.pay_bank_simp_ll);
		pay_bank_card_no_ll = (LinearLayout)view.findViewById(R.id.pay_bank_card_no_ll);
		tip_ll = (LinearLayout)view.findViewById(R.id.tip_ll);
		tip_ll.setVisibility(View.VISIBLE);
		
		
		tip_one = (TextView)view.findViewById(R.id.tip_one);
		// The three tips together read as "预计 <expected time> 到账".
		tip_one.setText("预计");
		
		tip_two = (TextView)view.findViewById(R.id.tip_two);
		tip_two.setText(UserInfosManager.getToBankTimeMsg());
		
		tip_three = (TextView)view.findViewById(R.id.tip_three);
		tip_three.setText("到账");
		
		
		mainfy = (FrameLayout)view.findViewById(R.id.main_fl);
    	// conditionList is filled here, before the picker receives it and builds its dropdown.
    	initConditionList();
		payer = (YlzSelectView)view.findViewById(R.id.pay_patient_type);
		payer.setMainLy(mainfy);
		payer.setConditionList(conditionList);
		payer.isShowArrow(false);
		payer.initSelectDown();
		
		//密码框 
		mPasswordDialog = new PasswordInputDialog(getActivity());
		mPasswordDialog.setListener(new PasswordInputDialog.PasswordListener() {
			@Override
			public void onDismissed() {
			}
			@Override
			public void onShow() {
			}

			@Override
			public void onPasswordComplete(String password) {
				// Each completed password entry starts a new thread, which uses the tn fetched
				// just before the dialog opened.
				new TransferThread(password).start();
			}
			@Override
			public void onForgetPassword() {
				//忘记密码
				IntentUtil.startActivity(getActivity(), ResetTranPwdActivity.class);
			}
		});

    	//输入密码后页面提示
    	initResultDialog();
	}
	//dialog初始化
	
	public void initResultDialog(){
		View viewContent = View.inflate(getActivity(), R.layout.normal_alert_dialog, null);
		// The full-screen dialog cannot be cancelled by touch or back, so the result_enter button
		// is the only way out, and that button also finishes the activity.
		resultDialog = new Dialog(getActivity(), R.style.dialogFull);
		resultDialog.setContentView(viewContent);
		resultDialog.setCanceledOnTouchOutside(false);
		resultDialog.setCancelable(false);
		ViewGroup.LayoutParams params = resultDialog.getWindow().getAttributes();
		setParams(params);
		resultDialog.getWindow().findViewById(R.id.result_enter).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				resultDialog.dismiss();
				finishThis();
			}
		});
		alert_qx_a = (TextView)resultDialog.getWindow().findViewById(R.id.alert_qx_a);
		alert_qx_a_nr = (TextView)resultDialog.getWindow().findViewById(R.id.alert_qx_a_nr);
		
		alert_qx_b = (TextView)resultDialog.getWindow().findViewById(R.id.alert_qx_b);
		alert_qx_b_nr = (TextView)resultDialog.getWindow().findViewById(R.id.alert_qx_b_nr);
		
		alert_qx_c = (TextView)resultDialog.getWindow().findViewById(R.id.alert_qx_c);
		alert_qx_c_nr = (TextView)resultDialog.getWindow().findViewById(R.id.alert_qx_c_nr);
		
		alert_qx_d = (TextView)resultDialog.getWindow().findViewById(R.id.alert_qx_d);
		alert_qx_d_nr = (TextView)resultDialog.getWindow().findViewById(R.id.alert_qx_d_nr);
		
		alert_title = (TextView)resultDialog.getWindow().findViewById(R.id.alert_title);
	}
	
	private void setParams(ViewGroup.LayoutParams params) {
	        // 获取屏幕的高度
	        DisplayMetrics displayMetrics = new DisplayMetrics();
	        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	        // 高度减去状态栏所占部分
	        Rect rect = new Rect();
	        this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	        // The dialog height is the screen height minus the top of the visible frame, e.g. 1920
	        // - 72 = 1848 px when the status bar takes 72 px.
	        params.height = displayMetrics.heightPixels - rect.top;
	        params.width = displayMetrics.widthPixels;
	    }
	//初始化数据
	public void initData(){
		// For type "2" the fields are cleared and made editable. Name and ID number are filled
		// from the linked contact and locked grey, while the phone comes from the online user and
		// stays editable.
		if("2".equals(param.get("type"))){//非绑定卡
			
			setMsgEditTextable(true);
			setBankMsgEditTextable(true);
			// This must follow setBankMsgEditTextable, because that method always makes the picker
			// unclickable.
			payer.getSelector().setClickable(true);
			pay_bank_card_id.setText("");
			pay_name.setText("");
			pay_idno.setText("");
			pay_phone.setText("");
			pay_bank_card_no.setText("");
			
			OnlineUserLinkDTO userDto = UserInfosManager.getOnlineUserLinkDTO();//联系人信息
			OnlineUser user = UserInfosManager.getOnlineUser();//用户信息
			pay_name.setText(userDto.getUserName());
			pay_name.setEnabled(false);
			pay_name.setTextColor(this.getResources().getColor(R.color.gray));
			pay_idno.setText(userDto.getIdNo());
			pay_idno.setEnabled(false);
			pay_idno.setTextColor(this.getResources().getColor(R.color.gray));
			pay_phone.setText(user.getOnlinePhone());
			
			fkr_ll.setVisibility(View.VISIBLE);
			pay_bank_card_no_ll.setVisibility(View.VISIBLE);
			pay_bank_simp_ll.setVisibility(View.GONE);
			pay_bank_simp.setText("");
			
			pay_phone.setTextColor(this.getResources().getColor(R.color.black));
			pay_bank_card_no.setTextColor(this.getResources().getColor(R.color.black));
		}else{
			// Otherwise every field is locked and filled from the parameter map, and the hidden
			// field keeps the bank type code that TransferThread sends.
			setMsgEditTextable(false);
			setBankMsgEditTextable(false);
			
			fkr_ll.setVisibility(View.GONE);
			pay_bank_card_id.setText((String)param.get("bankCardId"));
			pay_name.setText((String)param.get("accountName"));
			pay_idno.setText((String)param.get("accountIdno"));
			pay_phone.setText((String)param.get("accountPhone"));
			pay_bank_card_no.setText((String)param.get("accountNo"));
			bank_type_hidden.setText((String)param.get("bankType"));
			setBankIcon(bank_icon_simp,(String)param.get("bankType"));
			
			pay_bank_card_no_ll.setVisibility(View.GONE);
			pay_bank_simp_ll.setVisibility(View.VISIBLE);
			// Shows the bank name looked up in bankList by bankType, followed by the shortened
			// card number in parentheses.
			pay_bank_simp.setText(BankListUtil.getBankName(bankList,(String)param.get("bankType"))+"("+CommonUtil.getSimpleBankCardNo((String)param.get("accountNo"))+")");
			setTextColor(this.getResources().getColor(R.color.gray));
		}
		// The amount is formatted once for display, and TransferThread later sends this displayed
		// text.
		pay_amount.setText(CommonUtil.formatAmountBySpot((String)param.get("amount")));
		
	}
	public void setBankIcon(ImageView img,String bankType){//设置对应银行卡图标
		// The icon map stores drawable ids as strings. A null or empty id hides the image; any
		// other value is parsed as an int, and a non-numeric value would throw
		// NumberFormatException.
		String bankIconId = BankInfoUtil.getBankIconMap().get(bankType);
		if(bankIconId==null||"".equals(bankIconId)){
			img.setVisibility(View.GONE);
		}else{
			img.setImageResource(Integer.parseInt(bankIconId));
			img.setVisibility(View.VISIBLE);
		}
	}
	
	public void setTextColor(int color){
		pay_name.setTextColor(color);
		pay_idno.setTextColor(color);
		pay_phone.setTextColor(color);
		pay_bank_card_no.setTextColor(color);
	}
	
	public void finishThis(){
    	Intent i = new Intent();
    	i.putExtra("info", "");
    	// Returns result code 1 with an empty "info" extra before the activity closes.
    	getActivity().setResult(1, i);
    	IntentUtil.finishActivity(getActivity());
	}
	
	public void initConditionList(){
		//先用SP中缓存的银行列表显示
		bankListStr = BankListUtil.getBankListJsonStr(sputil);
		bankList = BankListUtil.getBankList(sputil);
		for (TreeMap<String, String> bankInfo : bankList) {
			ConditionDto condition = new ConditionDto();
			condition.setConditionName(bankInfo.get("bankName"));
			condition.setConditionType(bankInfo.get("bankType"));
			String bankIcon = BankInfoUtil.getBankIconMap().get(bankInfo.get("bankType"));
			// A locally mapped icon wins. Otherwise the remote iconUrl is kept when it is
			// non-empty, and img is set to -1.
			if(bankIcon!=null){
				condition.setImg(Integer.parseInt(bankIcon));
			}else{
				String iconUrl = bankInfo.get("iconUrl");
				if(!StringUtils.isEmpty(iconUrl)){
					condition.setIconUrl(iconUrl);
				}
				condition.setImg(-1);
			}
			conditionList.add(condition);
		}
		getBankList();//得到最新的银行列表
	}
	
	public void setMsgEditTextable(boolean flag){
		pay_name.setEnabled(flag);
		pay_idno.setEnabled(flag);
		pay_phone.setEnabled(flag);
	}
	
	public void setBankMsgEditTextable(boolean flag){
		pay_bank_card_no.setEnabled(flag);
		pay_amount.setEnabled(flag);
		// The picker is made unclickable whatever flag says, so callers that need it clickable
		// must set that afterwards.
		payer.getSelector().setClickable(false);
	}
	
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.pay_sms_button:
			// Order matters: empty-field checks first, then format checks, and only then the token
			// request.
			if(!isRequestText()){
				return;
			}
			
			if(!validateData()){
				return;
			}
			getPreposeTn();
	        // This is set as soon as the token request is queued, before any transfer result is
	        // known.
	        UserInfosManager.setNeedRefreshHome(true); 
	        
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Closes the picker dropdown whenever the fragment is shown or hidden.
		payer.dismissSelectDown();
	}
	
	@Override
	public void sendMsg(int what,Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 1){
    		showToast((String)msg.obj);
		}else if(msg.what == 2){
			showToast((String)msg.obj);
			alert_title.setText(resultMessage);
			alert_qx_a.setText("订单号码");
			alert_qx_a_nr.setText(resultOrderFormNo);
			
			alert_qx_b.setText("您的账号");
			alert_qx_b_nr.setText(resultUserName);
			
			alert_qx_c.setText("银行尾号");
			alert_qx_c_nr.setText(CommonUtil.getSimpleBankCardNo(resultBankCardNo));
			
			alert_qx_d.setText("退款金额");
			alert_qx_d_nr.setText(CommonUtil.formatAmountBySpot(resultAmount)+"元");
			
			resultDialog.show();
		}else if(msg.what == 3){
			mPasswordDialog.show();
		}else if(msg.what == 4){
			// Compares MD5 digests of the cached and fetched JSON and writes to preferences only
			// when they differ.
			if(!MD5Utils.getMD5String(bankListStr).equals(MD5Utils.getMD5String((String)msg.obj))){
				bankListStr=(String)msg.obj;
				sputil.add("004001",bankListStr);
			}
		}else if(msg.what == 5){
			showToast((String)msg.obj);
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}
	
    public void getPreposeTn(){
    	ThreadPoolUtil.getInstance().submit(new Runnable() {
			public void run() {
				progressDiaglog.showProgressDialog();
				Map map= new HashMap();
				// The token request sends an empty JSON object as its body.
				String jsonStr = "{}";
				try {
					map = new HashMap();
					String rString = HttpUtil.sendHttpPost(jsonStr,"https://www.payment.example:10005/app/preposetn");
					Gson gson = new Gson();
					map = gson.fromJson(rString, Map.class);
					// An errorcode of "00" means success: tn is taken from entity and message 3
					// opens the password dialog. Any other code clears tn and reports through
					// message 5.
					if("00".equals(map.get("errorcode"))){
						Map map1 = (Map) map.get("entity");
						tn = (String) map1.get("tn");
						sendMsg(3,"");
					}else{
						tn = null;
						sendMsg(5,"未登录或登录已过期");
					}
				
				}catch (Exception e) {
					// Network and parse failures alike become a message-1 toast, and the progress
					// dialog is hidden after the catch in either case.
					sendMsg(1,e.getMessage());
				}
				progressDiaglog.hideDialog();
			}
		});
	}
    //得到银行列表
    public void getBankList(){
    	ThreadPoolUtil.getInstance().submit(new Runnable() {
			public void run() {
				
				Gson gson = new Gson();
				Map params = new HashMap();
				String jsonStr = gson.toJson(params);
				Map map= null;
				try {
					jsonStr = gson.toJson(params);
					String rString = HttpUtil.sendHttpPost(jsonStr,"https://www.payment.example:10005/app/getBankList");
					map = gson.fromJson(rString, Map.class);
					if("00".equals(map.get("errorcode"))){
						// The entity is serialized back to JSON so that message 4 can compare it
						// as a string with the cached bankListStr.
						sendMsg(4,gson.toJson(map.get("entity")));
					}else{
						sendMsg(1,(String)map.get("message"));
					}
					
				} catch (YlzHttpException e) {
					sendMsg(1,e.getMessage());
				} catch (Exception e) {
					sendMsg(1,e.getMessage());
				}
			}
    	});
	}
    
    /**
     * Submits the transfer on its own thread, using the current field contents, the fetched tn and
     * the entered password.
     */
    class TransferThread extends Thread{
    	
		private String password;
		
    	public TransferThread(String password) {
			super();
			this.password = password;
		}
		
		@Override
    	public void run() {
		  	progressDiaglog.showProgressDialog();
		  	Map map = null;
			try {
				// This local map shadows the field, so the type check below reaches the field
				// through ToBankCardStepThreeFrament.this.param.
				Map param = new HashMap();
				param.put("rechargeType", "01");//充值类型
				param.put("bankCardId", pay_bank_card_id.getText().toString());//绑定卡id，取不到需要用户自己填写
				param.put("cardNo", pay_bank_card_no.getText().toString());//银行卡号
				// totalAmt and tranAmt both carry the same formatted display text taken from
				// pay_amount.
				param.put("totalAmt", pay_amount.getText().toString());//充值金额
				param.put("tranAmt", pay_amount.getText().toString());//转账金额
				param.put("cardHolderId", pay_idno.getText().toString());//联系人身份证
				param.put("cardHolderName", pay_name.getText().toString());//联系人姓名
				param.put("phoneNO", pay_phone.getText().toString());//联系人手机
				
				//加密
				PasswordTool tool = new PasswordTool();
				OnlineUserLinkDTO userDto = UserInfosManager.getOnlineUserLinkDTO();
				// The password is encrypted with the current tn and the linked user's id, so it
				// depends on the latest getPreposeTn result.
				param.put("pwd", tool.encryptPassword(tn, userDto.getUserId(), password));//加密的交易密码
				
				//非绑定卡取用户选择的银行类型，否则取隐藏的银行类型代号
				if("2".equals(ToBankCardStepThreeFrament.this.param.get("type"))){
					// For type "2" the bank type comes from the picker selection; otherwise it is
					// the code stored in the hidden field by initData.
					param.put("rechargeBankType", payer.getSelectedConditionType());//充值银行类型//取银行类型代号
				}else{
					param.put("rechargeBankType", bank_type_hidden.getText().toString());//充值银行类型//取银行类型代号（传代号）
				}
				param.put("rechargeCardType", "01");//充值卡类型
				
				Gson gson = new Gson();
				String jsonStr = gson.toJson(param);
				String rString = HttpUtil.sendHttpPost(jsonStr,"https://www.payment.example:10005/app/wdtbc");
				map = gson.fromJson(rString, Map.class);
				
				if("00".equals(map.get("errorcode"))){
					Map map1 = (Map) map.get("entity");
					// All result fields are assigned before message 2 is posted, so handleMessage
					// sees them filled.
					resultBankCardNo = (String) map1.get("cardNo");
					resultAmount  = (String) map1.get("amount");
					resultUserName = (String) map1.get("userName");
					resultOrderFormNo = (String) map1.get("orderFormNo");
					resultTransferTime = (String) map1.get("transferTime");
					resultMessage = (String)map.get("message");
					sendMsg(2,map.get("message"));
				}else{
					sendMsg(1,map.get("message"));
				}
				
			}catch (YlzHttpException e) {
	  			sendMsg(1,e.getMessage());
	  		} catch (Exception e) {
	  			sendMsg(1,e.getMessage());
			}
			// Placed after the try/catch, so it runs after both success and caught exceptions.
			progressDiaglog.hideDialog();
			return;
    	}
    }
    //验证数据是否合法
  	public boolean validateData(){
  		boolean flag = true;
  		// A non-empty bound card id skips every format check.
  		if(!StringUtils.isEmpty(pay_bank_card_id.getText().toString())){//绑定卡跳过验证
  			return flag;
  		}
  		OnlineUserLinkDTO userDto = UserInfosManager.getOnlineUserLinkDTO();//联系人信息
		OnlineUser user = UserInfosManager.getOnlineUser();//用户信息
		// The ID number is validated only when it differs from the profile's. IDCardValidate
		// returns an empty string when the number is valid, and any other text is shown as the
		// error.
		if (!userDto.getIdNo().equals(pay_idno.getText().toString())) {
			try {
				String result = IdnoUtil.IDCardValidate(pay_idno.getText().toString());
				if(!"".equals(result)){
					flag =false;
					showToast(result);
					return false;
				}
			} catch (ParseException e) {
				showToast("身份证验证异常");
				return false;
			}
		}
		// Likewise, the phone number is checked only when it was changed from the profile number.
		if (!user.getOnlinePhone().equals(pay_phone.getText().toString())) {
			if(CommonUtil.validatePhone(pay_phone.getText().toString())){   
			}else{
				showToast("请输入正确手机号");
				return false;
			}
		}
		if (flag) {
			//以下是验证银行卡号
			if(!CommonUtil.checkBankCard(pay_bank_card_no.getText().toString())){
				showToast("请输入正确银行卡号");
				return false;
			}
		}
  		return flag;
  	}
	
	public boolean isRequestText(){
    	boolean flag = true;
  		// The fields are checked in screen order, and the first empty one shows its own toast and
  		// stops the submit.
  		if("".equals(pay_name.getText().toString())||pay_name.getText()==null){
  			showToast("姓名不能为空");
  			flag = false;
  			return flag;
  		}else if("".equals(pay_idno.getText().toString())||pay_idno.getText()==null){
  			showToast("身份证号不能为空");
  			flag = false;
  			return flag;
  		}else if("".equals(pay_phone.getText().toString())||pay_phone.getText()==null){
  			showToast("手机号不能为空");
  			flag = false;
  			return flag;
  		}else if("".equals(pay_bank_card_no.getText().toString())||pay_bank_card_no.getText()==null){
  			showToast("银行卡号不能为空");
  			flag = false;
  			return flag;
  		}else if("".equals(pay_amount.getText().toString())||pay_amount.getText()==null){
  			showToast("金额不能为空");
  			flag = false;
  			return flag;
  		}
		// Only type "2" requires a bank type chosen in the picker.
		if("2".equals((String)param.get("type"))&&payer.getSelectedConditionType()==null){
			showToast("银行类型不能为空");
  			flag = false;
  			return flag;
		}
  		return flag;
    }

	@Override
	public void sendParam(Map param) {
		// Stores the activity's map itself; it must arrive before onCreateView or onShow calls
		// initData.
		this.param = param;
	}

	@Override
	public void onShow() {
		// Re-runs initData only while the fragment is attached to an activity, so a fresh
		// parameter map is shown.
		if(this.getActivity()!=null){
			initData();
		}
	}

	@Override
	public void onItemSelected() {
		// Each picker selection swaps the large bank icon to match the chosen bank type.
		setBankIcon(bank_icon, payer.getSelectedConditionType());
		
	}
}
