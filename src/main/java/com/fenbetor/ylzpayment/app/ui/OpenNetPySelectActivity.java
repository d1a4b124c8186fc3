/*
 * Builds a pick list of outlets from the server's merchant list. getOpenNet runs on the shared
 * thread pool and reports back through sendMsg: code 1 carries toast text, code 2 carries a list
 * of maps or null. handleMessage turns code 2 into SortModel rows, led by a placeholder row when
 * the intent extra "hasDefult" equals "Y", and passes them to the base class's initData.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.app.activity.CommonPySelectActivity;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenNetPySelectActivity extends CommonPySelectActivity implements Handler.Callback{

	private List<SortModel> sortModelList;
	private boolean hasDefault=false;
	public static final String hasDefaultLabel="Y";//是否需要<未使用>

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, "网点选择");
		getOpenNet();
		if(hasDefaultLabel.equals(getIntent().getStringExtra("hasDefult"))){
			hasDefault=true;
		}

	}

	/**
	 * 获取新的datalist 判断是否需要<未使用>类型
	 */
	public List<SortModel> getNewList(){
		// A fresh list is made per call, so each code-2 message rebuilds the rows rather than
		// appending to old ones.
		List<SortModel> list=new ArrayList<SortModel>();
		if(hasDefault){
			SortModel model=new SortModel();
			model.setName("-未使用过-");
			list.add(model);
		}

		return list;
	}


	@Override
	public void sendMsg(int what, Object obj) {
		Message msg=new Message();
		msg.what=what;
		msg.obj=obj;
		handler.sendMessage(msg);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==1){
			//1代表失败 obj是String类型消息文本
			showToast((String) msg.obj);
		}else if(msg.what==2){
			//获取网点数据 obj是list
			ArrayList<Map<String, String>> banks=(ArrayList) msg.obj;
			if(banks!=null&&banks.size()>0){
				// For example, with hasDefault set and two outlets the result has three rows, the
				// id-less placeholder first.
				sortModelList=getNewList();
				for (Map<String, String> map : banks) {
					SortModel sm=new SortModel();
					// fullName serves as both id and display name; a map without it gives null for
					// both.
					sm.setId(map.get("fullName"));
					sm.setName(map.get("fullName"));
					sortModelList.add(sm);
				}
			}else{
				sortModelList=getNewList();
			}

			// Reached on success and failure alike, so the list is always initialised, empty or
			// placeholder-only after an error.
			initData(sortModelList);

		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	/**
	 * 获取网点列表
	 */
	public void getOpenNet(){
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				progress.showProgressDialog();
				try{
					Map<String,String> tmap=new HashMap<String,String>();
					Gson gs=new Gson();
					String jsonParam = gs.toJson(tmap);
					String url="https://www.payment-server.example:10005/app/merchantlist";
					String result = HttpUtil.sendHttpPost(jsonParam, url);
					Map resMap=gs.fromJson(result, Map.class);

					if("00".equals((String) resMap.get("errorcode"))){
						//返回正确结果
						//解析数据
						ArrayList<Map<String, String>> list= (ArrayList<Map<String, String>>)resMap.get("entity");
						sendMsg(2, list);;

					}else{
						//返回错误结果
						sendMsg(1, (String) resMap.get("errorcode"));
						// Every failure path toasts first and then posts a null list, so
						// handleMessage still builds the default rows.
						sendMsg(2, null);
					}

				}catch(YlzHttpException ex){
					sendMsg(1, ex.getMessage());
					sendMsg(2, null);
				}catch(Exception ex){
					sendMsg(1, "请求失败");
					sendMsg(2, null);
				}
				progress.hideDialog();
			}
		};
		ThreadPoolUtil.getInstance().submit(runnable);
	}

}
