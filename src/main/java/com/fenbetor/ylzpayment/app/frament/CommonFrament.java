/*
 * Base class for platform (android.app) fragments that supplies shared helpers: toasts, background
 * tasks, Handler messaging, keyboard hiding and NetDataLayout state switching. onCreate caches the
 * application object, which must be a YlzPaymentApplication. Subclasses build their view through
 * the resId overload of onCreateView, which wires tap-to-hide-keyboard on common_main_content, and
 * they override handleMessage to receive messages posted through commonHandler.
 */
package com.fenbetor.ylzpayment.app.frament;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.app.view.net.NetDataLayout;

public class CommonFrament extends Fragment implements Handler.Callback {
	protected YlzPaymentApplication mApplication;
	private ViewGroup common_main_content;
	public NetDataLayout mNetLayout;

	public CommonFrament() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws if the application class is anything other than YlzPaymentApplication.
		mApplication = (YlzPaymentApplication) getActivity().getApplicationContext();
	}

	/**
	 * The Handler is created during construction and bound to the constructing thread's Looper.
	 * Its messages go to this fragment's handleMessage.
	 */
	public Handler commonHandler = new Handler(this);

	/**
	 * This overload does not override the framework method; a subclass calls it from its own
	 * onCreateView. Inflating with a null parent drops the root's layout params.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState, int resId) {
		View view = inflater.inflate(resId, null);
		initCommonFramet(view);
		return view;
	}

	public void initCommonFramet(View view) {
		common_main_content = (ViewGroup) view
				.findViewById(R.id.common_main_content);
		// The listener is added only when the layout contains common_main_content. A tap there
		// hides the keyboard using the tapped view's window token.
		if (common_main_content != null) {
			common_main_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			});
		}
	}

	public int getCheckId() {
		return 0;
	}

	public void showToast(String msg){
		if(!TextUtils.isEmpty(msg)){
			ToastUtils.showMessageLong(msg);
		}
	}

	public void startThread(Runnable runnable) {
		ThreadPoolUtil.getInstance().submit(runnable);
	}

	/**
	 * 通过本类的Handler发送消息
	 * @param what
	 * @param obj
	 */
	public void sendMsg(int what, Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		commonHandler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message message) {
		// Returning false means no message is handled here, so a subclass must override this to
		// react to sendMsg.
		return false;
	}


	/**
	 * 发送消息
	 */
	public void sendMsg(Handler handler , int what, Object obj){
		Message msg = new Message();
		msg.what = what;
		// When handler is null, the message is silently dropped.
		if(obj != null){
			msg.obj = obj;
		}
		if(handler != null){
			handler.sendMessage(msg);
		}
	}

	/**
	 * 清除软键盘
	 * @param mEditText
	 */
	public void clearSoftKeyWindow(EditText mEditText){
		InputMethodManager imm = (InputMethodManager)getActivity(). getSystemService(Context. INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	/**
	 * These four net* methods do nothing until a subclass assigns mNetLayout.
	 */
	public void netNoData(){
		if(mNetLayout != null){
			mNetLayout.setNetNotData();
		}
	}

	public void netNoNet(){
		if(mNetLayout != null){
			mNetLayout.setNetNotNet();
		}
	}

	public void netError(){
		if(mNetLayout != null){
			mNetLayout.setNetError();
		}
	}

	public void netDismiss(){
		if(mNetLayout != null){
			mNetLayout.setNetGone();
		}
	}

}
