/*
 * Form for adding a bank card. It prefills the holder name, ID number and phone from the signed-in
 * user's stored details. Tapping the bank type opens BankTypeSelectActivity for a result under
 * REQUEST_FOR_TYPE, and the returned name and code set the label and the bank icon. Tapping the
 * service text opens the terms page in a web view.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonThirdActivity;
import com.fenbetor.ylzpayment.app.bank.utils.BankInfoUtil;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

public class BankcardAddActivity extends CommonThirdActivity  {
	/**
	 * The code sent when opening the bank picker; onActivityResult reacts only to this value.
	 */
	private static final int REQUEST_FOR_TYPE = 101;
	private TextView mType;
	private ClearEditText mId;
	private ClearEditText mUsername;
	private ClearEditText mUserid;
	private ClearEditText mPhone;
	private Button mSubmit;
	private ImageView mIcon;
	private TextView mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_bankcard_add);
	}

	@Override
	public void initView() {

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

		mType = (TextView) findViewById(R.id.bankcard_add_type);

		mId = (ClearEditText) findViewById(R.id.bankcard_add_id);
		mUsername = (ClearEditText) findViewById(R.id.bankcard_add_name);
		mUserid = (ClearEditText) findViewById(R.id.bankcard_add_userid);
		mPhone = (ClearEditText) findViewById(R.id.bankcard_add_phone);

		mSubmit = (Button) findViewById(R.id.bankcard_add_submit);

		mIcon = (ImageView) findViewById(R.id.bankcard_add_icon);

		mService = (TextView) findViewById(R.id.bankcard_add_service);

		// 填入默认信息
        OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
        OnlineUser onlineUser = UserInfosManager.getOnlineUser();
        // Each field is filled only when its source object exists and holds a non-empty value, so
        // missing data leaves the field blank for the user to type.
        if (null!=onlineUserLinkDTO && !TextUtils.isEmpty(onlineUserLinkDTO.getUserName())){
            mUsername.setText(onlineUserLinkDTO.getUserName());
        }
        if (null!=onlineUserLinkDTO && !TextUtils.isEmpty(onlineUserLinkDTO.getIdNo())){
            mUserid.setText(onlineUserLinkDTO.getIdNo());
        }
        // The phone number comes from the online user object, while the name and ID number come
        // from the linked user record.
        if (null!=onlineUser && !TextUtils.isEmpty(onlineUser.getOnlinePhone())){
            mPhone.setText(onlineUser.getOnlinePhone());
        }
	}

	@Override
	public void initData() {

	}

	@Override
	public void doInitEvent() {
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		mType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opened for a result so that the chosen bank comes back through onActivityResult.
				IntentUtil.startActivityForResult(BankcardAddActivity.this,BankTypeSelectActivity.class,REQUEST_FOR_TYPE);
			}
		});

		mService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The page address goes to the web view activity under the key "url".
				ContentValues params = new ContentValues();
				params.put("url", "https://www.paysite.example:10005/normal/fwxy.html");
				IntentUtil.startActivity(BankcardAddActivity.this, ShareWebViewActivity.class,params);
			}
		});
	}

	@Override
	public void doForRefresh() {

	}

	@Override
	public void doForDestory() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the bank picker request is handled; any other request code is ignored.
		switch (requestCode) {
			case REQUEST_FOR_TYPE:
				if (RESULT_OK == resultCode) {
					String bankName = data.getStringExtra("name");
					String bankCode = data.getStringExtra("type");
					// The icon map holds resource ids as strings, keyed by bank code; a null or
					// empty entry hides the icon.
					String icon = BankInfoUtil.getBankIconMap().get(bankCode);
					if (null==icon || "".equals(icon)) {
						mIcon.setVisibility(View.GONE);
					} else {
						// The string is parsed back into a drawable resource id before it is
						// shown.
						mIcon.setImageResource(Integer.parseInt(icon));
						mIcon.setVisibility(View.VISIBLE);
					}
					// A null name leaves the previous label in place.
					if (null != bankName) {
						mType.setText(bankName);
					}
				}
		}



	}

}
