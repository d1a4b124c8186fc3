/*
 * Runs a two-step prepayment flow inside content_frame. Step one is added at creation; when it
 * reports a Hospital through oneButtonPress, step one is pushed onto fragmentStack, and step two
 * is shown and receives the hospital through PrepaymentCallbacks.sendParam. The back control pops
 * the stack to return a step, or finishes the activity once the stack is empty, and YlzSelectView
 * item selections are forwarded to step two. Fragments are hidden and shown rather than replaced,
 * so each keeps its views.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.pojo.Hospital;
import com.fenbetor.ylzpayment.app.ui.fragment.PrepaymentToMstStepOneFrament;
import com.fenbetor.ylzpayment.app.ui.fragment.PrepaymentToMstStepTwoFrament;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.selectView.YlzSelectView;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 预收功能
 *<p>
 */
public class PrepaymentToMstActivity extends CommonActivity implements Handler.Callback,
		View.OnClickListener,
		PrepaymentToMstStepOneFrament.OneCallbacks,
		YlzSelectView.OnItemClickCallbacks {

	/**
	 * Created in initView; sendMsg needs initView to have run first.
	 */
	private Handler handler=null;

	private Stack<Fragment> fragmentStack = new Stack<Fragment>();


	private Fragment stepOneFrament;
	private Fragment stepTwoFrament;
	/**
	 * switchContent hides this fragment, so callers must set it to the newly shown one after each
	 * switch.
	 */
	private Fragment fromFragment;//当前显示的fragment
	/**
	 * Starts null, so the first switch always goes ahead.
	 */
	private Fragment mContent;

	private FragmentTransaction ft;
	private ProgressDialog progressDiaglog;

	private LinearLayout frament_back;

	private Hospital hospital;

	private PrepaymentCallbacks prepaymentCallbacks;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.prepayment_to_mst_step_main);
		AppManager.getInstance().addActivity(this);
		initView();
		initData();

		ft = this.getFragmentManager().beginTransaction();
		stepOneFrament=new PrepaymentToMstStepOneFrament();
		stepTwoFrament=new PrepaymentToMstStepTwoFrament();
		// Step two must implement PrepaymentCallbacks or this cast throws during creation.
		prepaymentCallbacks= (PrepaymentCallbacks) stepTwoFrament;
		fromFragment=stepOneFrament;
		ft.add(R.id.content_frame, stepOneFrament).commit();

	}

	/**
	 * 初始化视图
	 */
	public void initView(){
		handler=new Handler(this);
		progressDiaglog=new ProgressDialog(this);

		frament_back = (LinearLayout) this.findViewById(R.id.frament_back);
		frament_back.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void initData(){


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frament_back:
				backFragment();
				break;

			default:
				break;
		}
	}

	/**
	 * 返回上一层fragment
	 */
	public void backFragment(){
		// For example, after one step forward the stack holds step one: back shows it again, and a
		// second back finds the stack empty and finishes.
		if(fragmentStack.size() > 0){
			Fragment f = fragmentStack.pop();
			switchContent(f);
			fromFragment=f;
		}else{
			IntentUtil.finishActivity(this);
		}
	}

	public void switchContent(final Fragment to) {
		ft = this.getFragmentManager().beginTransaction();
		// First forward: step two is not yet added, so it is added. Back then shows step one,
		// which is already added, and going forward again just shows step two.
		if(mContent != to){
			mContent = to;
			if (!to.isAdded()) { // 先判断是否被add过
				ft.hide(fromFragment).add(R.id.content_frame, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				ft.hide(fromFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==1){
			showToast((String) msg.obj);
		}
		return false;
	}

	public void sendMsg(int what,Object flg){
		Message msg =new Message();
		msg.what=what;
		msg.obj=flg;
		handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void oneButtonPress(Hospital hospital) {
		this.hospital=hospital;
		// Pushed before switching so the back control returns to step one.
		fragmentStack.add(stepOneFrament);
		switchContent(stepTwoFrament);
		fromFragment=stepTwoFrament;

		Map<String,Object> param=new HashMap<>();
		param.put("hospital",this.hospital);
		// The map carries the chosen hospital under the key "hospital".
		prepaymentCallbacks.sendParam(param);

	}

	@Override
	public void onItemSelected() {
		prepaymentCallbacks.onItemSelected();
	}


	public interface PrepaymentCallbacks{
		 void onShow();
		 void sendParam(Map<String,Object> param);
		 void onItemSelected();
	}
}
