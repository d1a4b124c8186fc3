/*
 * Runs a two-step bank card check by swapping two fragments in one container. Step one is added
 * first; when it requests an SMS, the phone numbers are stored in the shared bundle and step two
 * replaces it. Step two reads that bundle once it is ready, and asking it for a new code calls
 * step one's submitInfo again, which still works because both fragment objects are held in fields.
 * A bank picked in another screen under request code 101 is passed back to step one.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonThirdActivity;
import com.fenbetor.ylzpayment.app.bean.home.BankSmsValid;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.home.fragment.BankIdentifyStepOneFragment;
import com.fenbetor.ylzpayment.home.fragment.BankIdentifyStepTwoFragment;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

public class BankIdentifyActivity extends CommonThirdActivity  {
	/** Fragment管理**/
	private FragmentManager mFragmentManager;
	/** 页面1 **/
	private BankIdentifyStepOneFragment mStepOneFragment;
	/** 页面2 **/
	private BankIdentifyStepTwoFragment mStepTwoFragment;

	private int step = 1;
	Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_bank_identify);
	}

	@Override
	public void initView() {
		// Kept in a field so that the numbers step one produces can be added to it and later
		// handed to step two.
		mBundle = getIntent().getBundleExtra("bundle");

		mStepOneFragment = new BankIdentifyStepOneFragment();
		mStepOneFragment.setListener(new BankIdentifyStepOneFragment.StepOneListener() {
			@Override
			public void onReady() {
				mStepOneFragment.readArguments(getIntent().getBundleExtra("bundle"));
			}
			@Override
			public void onSmsRequested(BankSmsValid bankSmsValid,String completephoneNum,String accountPhoneNum) {
				// These values must be in the bundle before the replace below, because step two
				// reads the bundle from its onReady callback.
				mBundle.putString("phone",completephoneNum);
				mBundle.putString("accountPhoneNum",accountPhoneNum);
				FragmentTransaction transaction = mFragmentManager.beginTransaction();
				transaction.replace(R.id.bank_identify_content, mStepTwoFragment);
				transaction.commit();
			}
		});

		mStepTwoFragment = new BankIdentifyStepTwoFragment();
		mStepTwoFragment.setListener(new BankIdentifyStepTwoFragment.StepTwoListener() {
			@Override
			public void onReady() {
				mStepTwoFragment.readArguments(mBundle);
			}
			@Override
			public void onCodeRequested() {
				// Requesting another code reuses step one's submission instead of sending a
				// separate request from step two.
				mStepOneFragment.submitInfo();
			}
		});

		// Obtained after the listeners are created, but they only use it when their callbacks
		// fire, which happens after the transaction below has shown step one.
		mFragmentManager = getSupportFragmentManager();

		// 更新标题栏
		new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(
						TitleMiddlerViewUtil.createTextView(
								R.string.bank_identify,
								R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						doAfterBack();
					}
				}).build();

		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		transaction.add(R.id.bank_identify_content, mStepOneFragment);
		transaction.commit();
	}

	@Override
	public void initData() {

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 101:
				if (RESULT_OK == resultCode) {
					try {
						Bundle resultBundle = data.getExtras();
						// The try block also absorbs a missing result intent or extras, which
						// would otherwise throw when getExtras or getSerializable is called on
						// null.
						mStepOneFragment.setBank((SortModel) resultBundle.getSerializable("sortModel"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
		}
	}

}
