/*
 * Looks up a payee by the phone number typed in and opens the transfer screen for them. The submit
 * button is enabled only while the field holds text, and a tap sends that number to the server.
 * One match goes straight to TransferActivity with just the user id; several fill a selection
 * dialog whose choice is passed on as a full UserInfo; none shows an error. Both forward paths
 * leave through IntentUtil.startActivityWithDelayFinish.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.UserInfo;
import com.fenbetor.ylzpayment.login.bean.UserInfoSPro;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.ChangeUserInfoDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TransferUserActivity extends SlidingActivity {
    /**
     * Both views are found with findViewById in initView rather than bound by annotation, so they
     * are null until initView has run.
     */
    EditText phoneInput;
    Button submitButton;
    ChangeUserInfoDialog userSelectDialog;
    /**
     * Holds the result of the latest successful lookup and is replaced by each new one.
     */
    List<UserInfo> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_transfer_user);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("转到健康通账户",
                        R.color.topbar_text_color_black)).setLeftClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.finishActivity(TransferUserActivity.this);
            }
        }).build();

        phoneInput = (EditText) findViewById(R.id.transfer_user_phone);
        submitButton = (Button) findViewById(R.id.transfer_user_submit);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts, including a single space; the text is not checked as a
                // phone number before it is sent.
                if (s != null && s.length() > 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        submitButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                queryUserByPhone();

            }
        });
        // Created once and reused across lookups; setUserInfos is called before each show, so it
        // always lists the newest matches.
        userSelectDialog = new ChangeUserInfoDialog(this);
        userSelectDialog.setListener(new ChangeUserInfoDialog.ChangeUserInfoListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onSelect(int position, UserInfo userInfo) {
                // The chosen match travels under "userInfo", the same extra TransferListActivity
                // uses when opening a transfer.
                Intent intent = new Intent(TransferUserActivity.this, TransferActivity.class);
                intent.putExtra("userInfo",userInfo);
                IntentUtil.startActivityWithDelayFinish(TransferUserActivity.this, intent);
            }
        });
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

    /**
     * Uses the base class's progress helper rather than showDialog, and sends the field text as
     * typed, untrimmed, as the only parameter.
     */
    private void queryUserByPhone() {
        progress.showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneInput.getText().toString());
        new HttpRequester().send(HttpRequester.buildRequest("https://api.example:10005/app/getUserInfoByPhone", map), new GenericsCallback<UserInfoSPro>(
                new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                TransferUserActivity.this.showError(null,"获取用户失败");
            }

            @Override
            public void onResponse(UserInfoSPro response, int id) {
                progress.hideDialog();

                // A null response and a transport error give the same message; here the response
                // passed along is itself null.
                if (response == null) {
                    TransferUserActivity.this.showError(response,"获取用户失败");

                } else if ("00".equals(response.errorcode) && response.getEntity() != null) {
                    // Success needs errorcode "00" and a non-null entity; a "00" with a null
                    // entity falls through to the generic failure message.
                    TransferUserActivity.this.users = response.getEntity();
                    if (TransferUserActivity.this.users.size() > 0) {
                        if (TransferUserActivity.this.users.size() == 1) {
                            Intent intent = new Intent(TransferUserActivity.this,TransferActivity.class);
                            // This single-match path sends only "userId", unlike the dialog path
                            // and the list screen, which send "userInfo", so the transfer screen
                            // receives a different extra depending on how it was reached.
                            intent.putExtra("userId", TransferUserActivity.this.users.get(0).getUserId());
                            IntentUtil.startActivityWithDelayFinish(TransferUserActivity.this, intent);
                        } else {
                            // The dialog gets the same list just stored in users, so a selection
                            // position refers to that list.
                            userSelectDialog.setUserInfos(response.getEntity());
                            userSelectDialog.show();
                        }
                    } else {
                        // An empty match list shows the "user not found" message instead of
                        // opening any screen.
                        TransferUserActivity.this.showError(null,"没有找到该用户");

                    }
                } else {
                    TransferUserActivity.this.showError(response,"获取用户失败");
                }
            }
        });
    }
}
