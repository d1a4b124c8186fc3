/*
 * Lists the banks returned by BankListUtil and, when one is tapped, returns its name and type as
 * the activity result and closes the screen. The same list backs both the adapter and the click
 * handler, so a row position maps straight to its bank entry.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonThirdActivity;
import com.fenbetor.ylzpayment.app.util.BankListUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.home.adapter.BankTypeAdapter;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.List;
import java.util.TreeMap;

public class BankTypeSelectActivity extends CommonThirdActivity  {

	ListView mListView;
	List<TreeMap<String,String>> bankList;
	BankTypeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_bank_type_select);
	}

	@Override
	public void initView() {

		// Loaded once using the stored preferences; both the adapter and the item click handler
		// index this list.
		bankList = BankListUtil.getBankList(sputil);

		// 更新标题栏
		new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(
						TitleMiddlerViewUtil.createTextView(
								"选择银行",
								R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						doAfterBack();
					}
				}).build();

		mListView = (ListView) findViewById(R.id.bank_type_select_list);
		mAdapter = new BankTypeAdapter(this, bankList, R.layout.item_bank_type_select);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void initData() {

	}

	@Override
	public void doInitEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TreeMap<String, String> bank = bankList.get(position);
				Intent mIntent = new Intent();
				// The result keys "name" and "type" are the ones the calling activity reads,
				// filled from the map keys "bankName" and "bankType".
				mIntent.putExtra("name", bank.get("bankName"));
				mIntent.putExtra("type",bank.get("bankType"));
				setResult(RESULT_OK, mIntent);
				// The result is set before the screen closes, so the caller receives RESULT_OK
				// with these extras.
				doAfterBack();
			}
		});
	}

	@Override
	public void doForRefresh() {

	}

	@Override
	public void doForDestory() {

	}

}
