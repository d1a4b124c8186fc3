/*
 * Adds to CommonActivity a fixed start-up order: after the base setup, initView, then initData,
 * then a second AppManager registration and creation of the Handler. Its Handler.Callback turns
 * HANDLER_MESSAGE_SHOW_TOAST messages with a non-empty String into toasts, and the sendMsg helpers
 * post to a handler. The handler field is set only after initView and initData return, so
 * sendMsg(int...) inside those methods needs a handler the subclass has created itself.
 */
package com.fenbetor.ylzpayment.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenbetor.ylzpayment.app.pojo.TitleMenu;
import com.fenbetor.ylzpayment.app.util.AppManager;

/**
 * @className:[CommonSecActivity]
 * @description:[有标题栏的页面的基类]
 */
public abstract class CommonSecActivity extends CommonActivity implements Handler.Callback{
	/* handler */
	public Handler handler;
	/**
	 * The message code that handleMessage turns into a toast; other codes are ignored here.
	 */
	protected static final int HANDLER_MESSAGE_SHOW_TOAST = 0x8259; // handler show toast message
	/**
	 * Result code available to subclasses; not used in this class.
	 */
	protected final static int RESULT_CLOSE = 0X045A;

	@Override
	public void onCreate(Bundle savedInstanceState, int layoutId) {
		this.onCreate(savedInstanceState, layoutId, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, int layoutId, String msgTitle) {
		this.onCreate(savedInstanceState, layoutId, msgTitle, -1, null);
	}

	public void onCreate(Bundle savedInstanceState, int layoutId, String msgTitle, int titleParentViewId) {
		this.onCreate(savedInstanceState, layoutId, msgTitle, titleParentViewId, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, int layoutId, String msgTitle, int titleParentViewId, TitleMenu titleMenu) {
		super.onCreate(savedInstanceState, layoutId, msgTitle, titleParentViewId, titleMenu);

		// Views are found before data is loaded, so initData may use fields set in initView.
		this.initView();
		this.initData();

		this.commonSecInit();
	}

	private void commonSecInit() {
		AppManager.getInstance().addActivity(this);	//加入堆栈
		// Replaces any handler a subclass created in initView, with this activity as the callback.
		handler = new Handler(this);
	}
	
	public abstract void initView();

	public abstract void initData();

	@Override
	public boolean handleMessage(Message msg) {
		Object obj = msg.obj;
		switch (msg.what) {
			case HANDLER_MESSAGE_SHOW_TOAST :
				// Only a non-empty String payload shows a toast; other types and null are dropped.
				if (obj != null && obj instanceof String) {
					String msgStr = (String)obj;
					if (!TextUtils.isEmpty(msgStr)) {
						showToast(msgStr);
					}
				}
				break;

			default :
				break;
		}
		// Returning false lets a Handler's own handleMessage also process the message.
		return false;
	}
	
	/**
	 * 发送消息
	 * @param what
	 * @param data
	 */
	public void sendMsg(int what, Object data) {
		Message message = new Message();
		message.what = what;
		message.obj = data;
		// Throws if handler has not been created yet, for example during initView or initData.
		handler.sendMessage(message);
	}

	/**
	 * 发送不带数据的消息
	 * @param what
	 */
	public void sendMsg(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}
	
	public void sendMsg(Handler h, int what, Object data) {
		Message message = new Message();
		message.what = what;
		// Messages are still sent with a null payload, but a null handler drops them silently.
		if (data != null) {
			message.obj = data;
		}
		if (h != null) {
			h.sendMessage(message);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
