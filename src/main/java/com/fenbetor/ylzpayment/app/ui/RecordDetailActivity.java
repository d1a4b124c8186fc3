/*
 * Shows the details of one transaction, identified by the linkSn extra in the Intent. initData
 * starts a DetailRequestThread that posts the serial number to the detail endpoint. On success the
 * thread sends the entity object as message 2 to the main-thread Handler, and failures arrive as
 * message 1 toasts. initViewData then fills the detail fields. It hides the counterparty row when
 * there is no counterparty name and shows the note row only when a note exists.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.config.GlobalName;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecordDetailActivity extends CommonActivity 
								  implements Handler.Callback { 
	
	private static Map<String,String> stateMap=GlobalName.stateMap; //交易状态名称的map集合 如: 00->待交易
	private static Map<String, String> changeTypeMap = GlobalName.changeTypeMap; // 交易类型的map集合  如：01->收入  
	
	TextView lsh_tv;//交易流水号
	TextView lx_tv;//收款人
	TextView zc_tv;//金额
	TextView zffs_tv;//支付方式
	TextView sj_tv;//时间
	TextView ye_tv;//余额
	TextView bz_tv;//备注
	TextView jyjg_tv;//交易结果
	
	LinearLayout dfzh_ll;//对方账户
	LinearLayout mBzLayout;//备注
	
	private Handler handler=null; //  主线程跟子线程通信
	private String linkSn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because the request thread's messages go through the
		// handler created in initView.
		super.onCreate(savedInstanceState, R.layout.record_detail_activity);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();
	}
	
	public void initView(){
		//标题栏
		new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(TitleMiddlerViewUtil.createTextView("收支详情", R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						doAfterBack();
					}
				} ).build();
		
		// The handler is created on the main thread, so handleMessage, which updates views, runs
		// there.
		handler=new Handler(this);
		
		lsh_tv = (TextView) findViewById(R.id.lsh_tv);
		lx_tv = (TextView) findViewById(R.id.lx_tv);
		zc_tv = (TextView) findViewById(R.id.zc_tv);
		zffs_tv = (TextView) findViewById(R.id.zffs_tv);
		sj_tv = (TextView) findViewById(R.id.sj_tv);
		ye_tv = (TextView) findViewById(R.id.ye_tv);
		bz_tv = (TextView) findViewById(R.id.bz_tv);
		jyjg_tv = (TextView) findViewById(R.id.jyjg_tv);
		dfzh_ll = (LinearLayout)findViewById(R.id.dfzh_ll);
		mBzLayout =(LinearLayout)findViewById(R.id.bz_tv_layout);
	}
	
	public void initData(){
		//thread直接从trandetail取到所需参数，
		Intent intent = getIntent();
		// linkSn is stored before the thread starts, because the thread reads this field when
		// building its request.
		linkSn = intent.getStringExtra("linkSn");
		new DetailRequestThread().start();
	}
	
	//填充数据
	public void initViewData(JSONObject jsonObj){
		
		String amountStr="";  //交易金额
		// Amounts are read straight from the JSONObject and turned into strings. A missing key
		// throws, and the catch leaves the string empty before it is formatted.
		try {
			amountStr=""+jsonObj.get("amount");
		} catch (Exception e) {
			amountStr="";
		}
		String aftAmountStr=""; //交易后余额
		try {
			aftAmountStr=""+jsonObj.get("aftAmount");
		} catch (Exception e) {
			aftAmountStr="";
		}
		
		try {
		Gson gson=new Gson();
			// The remaining fields come from a Gson map of the same object, and each value is cast
			// to String. A non-string value throws ClassCastException, which the catch prints, and
			// the views after that point keep their previous text.
			Map map=gson.fromJson(jsonObj.toString(), Map.class);
			lsh_tv.setText((String)map.get("channelTraceno")); //交易流水号
			String toUserName=(String)map.get("toUserName"); //对方账户用户名
			// A null or empty counterparty name hides the whole counterparty row instead of
			// showing a blank one.
			if(toUserName==null||"".equals(toUserName)){
				dfzh_ll.setVisibility(View.GONE); 
			}else{
				lx_tv.setText(toUserName); //对方账户
			}
			zc_tv.setText(CommonUtil.formatAmountBySpot(amountStr));//支出（元）
			zffs_tv.setText((String)map.get("tradeTypeName")); //支付方式
			// The date and time strings are concatenated before formatting. A missing part becomes
			// the text "null" in the joined string.
			sj_tv.setText(DateHelper.convertToStrDate((String)map.get("crtDate")+(String)map.get("crtTime"))); //支付时间
			jyjg_tv.setText((String)map.get("stateName")); //交易结果
			ye_tv.setText(CommonUtil.formatAmountBySpot(aftAmountStr)); //交易后余额
			String note=(String)map.get("note"); //  备注
			// The note row is shown only for a non-empty note and is hidden otherwise.
			if(!TextUtils.isEmpty(note)){
				bz_tv.setText(note); //备注
				mBzLayout.setVisibility(View.VISIBLE);
			}else{
				mBzLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//发送消息
	public void sendMsg(int msgWhat,Object msgObj){
		Message msg=new Message();
		msg.what=msgWhat;
		msg.obj=msgObj;
		handler.sendMessage(msg);
	}
	
	//主线程中处理消息
	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 carries toast text and message 2 carries the entity JSONObject from
		// DetailRequestThread. Other codes are ignored.
		if(msg.what==1){//提示框
			showToast((String)msg.obj);//显示信息
		}else if(msg.what==2){//添加数据
			initViewData((JSONObject)msg.obj);
		}
		return false;
	}
	
	/**
	 * 获取交易详情，子线程
	 */
	class DetailRequestThread extends Thread{
		@Override
		public void run() {
			JSONObject jsonObj=null;
			try {
				// The serial number is sent as a one-key JSON string built with Gson.
				Map<String,String> paramMap=new HashMap<String, String>();
				paramMap.put("linkSn", linkSn);//交易详情顺序号
				Gson gson=new Gson();
				String paramStr=gson.toJson(paramMap);//将传进入的参数转换成Json
				String result= HttpUtil.sendHttpPost(paramStr,"https://payment.example:10005/app/trandetail");//发送请求
				jsonObj = new JSONObject(result);//请求结果
				// errorcode 00 means success: the entity is reparsed into its own JSONObject for
				// message 2. For any other code, the server's message is shown as a toast.
				if("00".equals((String)jsonObj.get("errorcode"))){ //判断是否成功
					sendMsg(2, new JSONObject(jsonObj.get("entity").toString()));
				}else{
					sendMsg(1, (String)jsonObj.get("message"));
				}
			} catch (YlzHttpException e) {
				sendMsg(1, e.getMessage());
			} catch (Exception e) {
				sendMsg(1, "请求失败");
			}
		}
	}
}
