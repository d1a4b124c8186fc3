/*
 * Hosts a three-step balance-to-bank-card flow as fragments inside content_frame, adding step one
 * in onCreate. The step callbacks push the outgoing fragment onto fragmentStack and switch to the
 * next one. The title bar back arrow pops that stack, and leaves the screen through doAfterBack
 * once the stack is empty. Step three gets its parameters and events only through KltCallbacks,
 * which is the step three fragment cast in onCreate.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.fragment.ToBankCardStepOneFrament;
import com.fenbetor.ylzpayment.app.ui.fragment.ToBankCardStepThreeFrament;
import com.fenbetor.ylzpayment.app.ui.fragment.ToBankCardStepTwoFrament;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.selectView.YlzSelectView;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 提现界面
 */
public class ToBankcardActivity extends SlidingActivity implements Handler.Callback, View.OnClickListener,
ToBankCardStepOneFrament.OneCallbacks,ToBankCardStepTwoFrament.TwoCallbacks,
        YlzSelectView.OnItemClickCallbacks{
	private LinearLayout recharge_back;

	private Handler handler = null;
	private ProgressDialog progressDiaglog;

	/**
	 * Holds the fragments to return to, oldest at the bottom; fromFragment is the one currently
	 * visible, which switchContent hides.
	 */
	private Stack<Fragment> fragmentStack=new Stack<Fragment>();
	private Fragment mContent;
	private Fragment fromFragment;
	private FragmentTransaction ft;

	private ToBankCardStepOneFrament stepOneFrament;
	private Fragment stepTwoFrament;
	private Fragment stepThreeFrament;
	private String amount;
	private long exitTime = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.recharge_step_main);
		AppManager.getInstance().addActivity(ToBankcardActivity.this);

		ft = getFragmentManager().beginTransaction();
		stepOneFrament = new ToBankCardStepOneFrament();
		stepTwoFrament=new ToBankCardStepTwoFrament();
		stepThreeFrament=new ToBankCardStepThreeFrament();
		// This cast needs ToBankCardStepThreeFrament to implement KltCallbacks, or onCreate throws
		// ClassCastException.
		kltCallbacks = (KltCallbacks) stepThreeFrament;
		// Set here so the first switchContent knows to hide step one.
		fromFragment = stepOneFrament;
		ft.add(R.id.content_frame, stepOneFrament).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 with result 111, or 201 with 211, reloads data; any other result for those
		// two requests closes the screen, and other request codes are ignored.
		if(requestCode==101&&resultCode==111){
			initData();
		}else if(requestCode==201&& resultCode ==211){
			initData();
		}else if(requestCode==101){
			finish();
		}else if(requestCode==201){
			finish();
		}
	}
	
	@Override
	public void initData() {
		// Data reloads only when autoCheckLogin returns 1.
		if(LoginUtil.autoCheckLogin(ToBankcardActivity.this) == 1){
			if(null!=stepOneFrament){
				stepOneFrament.getData();
			}

		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){

		}
	}

	public void backFragment(){
		// Example: at step three the stack holds [one, two], so back pops and shows two; the next
		// back shows one; a third back finds it empty and calls doAfterBack.
		if(fragmentStack.size()>0){
			Fragment f1 = fragmentStack.pop();
			switchContent(f1);
			// Updated only after switchContent, because switchContent hides the old fromFragment.
			this.fromFragment = f1;
		}else{
			doAfterBack();
		}
	}

	public void switchContent(Fragment to) {
		// A committed transaction cannot be reused, so each switch starts a new one.
		ft = getFragmentManager().beginTransaction();
		// mContent starts null, so the first switch always runs; a switch to the fragment already
		// shown does nothing.
		if (mContent != to) {
			mContent = to;
			if (!to.isAdded()) {
				ft.hide(fromFragment).add(R.id.content_frame, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				ft.hide(fromFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
		
	}
	/**
	 * handler is created in initView, so calls made before then fail with a null handler.
	 */
	public void sendMsg(int id,Object obj){
		Message m=new Message();
		m.what = id;
		m.obj = obj;
		handler.sendMessage(m);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		CommonTitleBarManager.Builder builder =new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(TitleMiddlerViewUtil.createTextView("余额转出(银行卡)",R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						backFragment();
					}
				});
		builder.build();
		
		// The activity itself handles the messages; see handleMessage.
		handler = new Handler(this);
		progressDiaglog= new ProgressDialog(this);
	}

	@Override
	public void doInitEvent() {
		
	}

	@Override
	public void doForRefresh() {
		
	}

	@Override
	public void doForDestory() {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				showToast((String)msg.obj);
				break;
			default:
				break;

		}
		return false;
	}

	@Override
	public void oneButtonPress(String amount) {
		// Kept until step two finishes, where it goes into the request map.
		this.amount=amount;
		fragmentStack.add(stepOneFrament);
		switchContent(stepTwoFrament);
		fromFragment=stepTwoFrament;
	}


	@Override
	public void twoButtonPress(Map map,String val) {

		// A null map is replaced by an empty one; the amount and type keys overwrite any
		// same-named entries the fragment supplied.
		if(map==null){
			map = new HashMap<>();
		}
		map.put("amount", amount);
		map.put("type", val);
		// Parameters reach step three before it is shown, and onShow fires only after the switch
		// is committed.
		kltCallbacks.sendParam(map);
		fragmentStack.add(stepTwoFrament);
		switchContent(stepThreeFrament);
		fromFragment=stepThreeFrament;
		kltCallbacks.onShow();
	}

	@Override
	public void onItemSelected() {
		// Forwards a YlzSelectView selection to the step three fragment.
		kltCallbacks.onItemSelected();
	}

	/**
	 * Implemented by the step three fragment: sendParam receives the amount and type map, onShow
	 * fires after it becomes visible, and onItemSelected relays selector picks.
	 */
	public interface KltCallbacks{
		public void sendParam(Map map);
		public void onShow();
		public void onItemSelected();
	}
	private KltCallbacks kltCallbacks;
	
}
