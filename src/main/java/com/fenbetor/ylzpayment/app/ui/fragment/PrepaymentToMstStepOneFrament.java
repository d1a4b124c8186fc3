/*
 * Lets the user pick a hospital and hands the choice to the host activity. Tapping the hospital
 * row opens a picker activity for a result. The returned Hospital is stored and its name is shown.
 * The step button then passes it to the activity's OneCallbacks, or shows a toast if nothing has
 * been picked yet. onAttach has to set that callback before any click arrives.
 */
package com.fenbetor.ylzpayment.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.frament.CommonFrament;
import com.fenbetor.ylzpayment.app.pojo.Hospital;
import com.fenbetor.ylzpayment.app.ui.HospitalPySelectActivity;

public class PrepaymentToMstStepOneFrament extends CommonFrament implements
		View.OnClickListener {

	// ---------对外开放的接口---------

	public interface OneCallbacks {
		void oneButtonPress(Hospital hospital);
	}

	/**
	 * Set in onAttach from the host activity. The step button calls it directly, so it has to be
	 * non-null by the time of the first click.
	 */
	private OneCallbacks oneCallbacks;

	// ---------对外开放的接口---------

	//控件
	private TextView hospital_select;
	private Button step_one;

	//数据
	private Hospital selectedHospital;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.prepayment_to_mst_step_one);

		initStepOneFramentView(v);

		return v;
	}

	public void initStepOneFramentView(View v) {
		step_one = (Button) v.findViewById(R.id.step_one);
		step_one.setOnClickListener(this);

		hospital_select = (TextView)v.findViewById(R.id.hospital_select);
		hospital_select.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The error is raised at attach time, so a host without the interface fails at once
		// instead of on the first button press.
		if (activity instanceof OneCallbacks) {
			oneCallbacks = (OneCallbacks) activity;
		} else {
			throw new IllegalStateException("PrepaymentToMstStepOneFrament所在的Activity必须实现OneCallbacks接口!");
		}
	}

	public boolean isRequestText() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.step_one:
				if(selectedHospital == null){
					showToast("请选择医院");
				}else{
					oneCallbacks.oneButtonPress(selectedHospital);
				}
				break;
			case R.id.hospital_select:
				Intent intent = new Intent();
				// The picker gets hospitalType as the string "1" and is started with request code
				// 1.
				intent.putExtra("hospitalType", "1");
				intent.setClass(this.getActivity(), HospitalPySelectActivity.class);
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by result code, not request code. Only result code 1 replaces the
		// stored hospital and its label. Any other result, such as a cancel, keeps the earlier
		// choice and text.
		switch (resultCode){
			case 1:
				selectedHospital = (Hospital)data.getExtras().getSerializable("hospital");
				hospital_select.setText(selectedHospital.getName());
				break;
		}
	}
}
