/*
 * Collects a name, an ID card number and a user card number, checks them locally, then hands them
 * to IdentifiBankActivity for bank card verification and passes that screen's success back to its
 * own caller. initView and initData prepare the form. A button tap runs sendInfo, which first
 * requires all three fields through isRequestAccountText and then validates the ID number.
 * onActivityResult closes this screen only when the bank step returns RESULT_OK under
 * BankValidateRequest.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.IdnoUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;

import java.text.ParseException;

public class IdentifiMsgInputActivity extends CommonSecActivity implements View.OnClickListener {

    @BindView(R.id.ao_msg_tip_tv)
    TextView ao_msg_tip_tv;
    @BindView(R.id.family_add_bt)
    Button family_add_bt;

    /**
     * Looked up by plain findViewById in initView rather than through the binding class, so they
     * are only usable after initView has run.
     */
    private EditText registerName;
    private EditText registerIdno;
    private EditText registerSsid;

    /**
     * Prefill for the name field; it can become null when the launching Intent has no "name"
     * extra, and initData copies it into the field only when it is non-empty.
     */
    private String nameEx = "";

    public static final String BankValidateName="name";

    public final int BankValidateRequest = 7362; // a support FragmentActivity takes request codes of 16 bits
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class takes the layout and the screen title ("account information").
        super.onCreate(savedInstanceState, R.layout.identifi_msg_input_activity, "账户信息");
    }

    @Override
    public void initView() {
        ao_msg_tip_tv.setVisibility(View.GONE);
        family_add_bt.setOnClickListener(this);
        registerName = (EditText) findViewById(R.id.register_name);
        registerIdno = (EditText) findViewById(R.id.register_idno);
        registerSsid = (EditText) findViewById(R.id.register_ssid);
    }

    @Override
    public void initData() {
        try {
            // Any exception while reading the extra is swallowed, which leaves the name field
            // blank.
            nameEx = getIntent().getStringExtra(BankValidateName);
        } catch (Exception e) {
        }
        if (!StringUtils.isEmpty(nameEx)) {
            registerName.setText(nameEx);
        }
    }

    /**
     * Checks name, ID number and card number in that order and toasts only the first empty one, so
     * each tap shows at most one message. Only exactly empty text fails here; text made of spaces
     * passes.
     */
    public boolean isRequestAccountText() {
        boolean isSuc = true;
        if ("".equals(registerName.getText().toString()) || registerName.getText() == null) {
            showToast("姓名" + AppUtil.getStrById(this, R.string.null_tip));
            isSuc = false;
        } else if ("".equals(registerIdno.getText().toString()) || registerIdno.getText() == null) {
            showToast(AppUtil.getStrById(this, R.string.idcard_label) + AppUtil.getStrById(this, R.string.null_tip));
            isSuc = false;
        } else if ("".equals(registerSsid.getText().toString()) || registerSsid.getText() == null) {
            showToast(AppUtil.getStrById(this, R.string.sscard_label) + AppUtil.getStrById(this, R.string.null_tip));
            isSuc = false;
        }
        return isSuc;
    }


    public void sendInfo() {
        if (!isRequestAccountText()) {
            return;
        }
        try {
            // IDCardValidate returns "" for an acceptable number and a message otherwise, which is
            // shown as is; a ParseException gets a fixed toast instead. In both failure cases no
            // request is started.
            String result = IdnoUtil.IDCardValidate(registerIdno.getText().toString());
            if (!"".equals(result)) {
                showToast(result);
                return;
            }
        } catch (ParseException e) {
            showToast("身份证验证异常");
            return;
        }
        // Extras for IdentifiBankActivity: bankUserValidate "y" and userCardType "01" are fixed,
        // and the other three come from the form fields.
        ContentValues map = new ContentValues();
        map.put("bankUserValidate", "y");
        map.put("name", registerName.getText().toString());
        map.put("idno", registerIdno.getText().toString());
        map.put("userCardNo", registerSsid.getText().toString());
        map.put("userCardType", "01");
        // Started for a result under 7362, so onActivityResult can pick out the bank step's reply.
        IntentUtil.startActivityForResult(IdentifiMsgInputActivity.this, IdentifiBankActivity.class, BankValidateRequest, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);

        switch (requestCode) {
            case BankValidateRequest:
                //region 银行卡二次验证
                if (resultCode == Activity.RESULT_OK) {
                    // The bank screen's Intent goes unchanged to this screen's caller. Any other
                    // result code keeps the form open for another try.
                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                }
                //endregion
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_add_bt:
                sendInfo();
                break;
        }
    }
}
