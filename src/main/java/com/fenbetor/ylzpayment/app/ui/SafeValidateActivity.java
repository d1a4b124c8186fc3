/*
 * Runs a two-step card and ID check for the signed-in user, whose name is shown in step one.
 * Tapping safe_id_ll moves to step two. The button checks the card and ID number fields and posts
 * them as JSON on a pool thread. The worker reports back through sendMsg codes that handleMessage
 * turns into UI work. Code 1 shows a toast. Code 2 marks the home screen for refresh and replaces
 * this screen with LossLiftActivity.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

public class SafeValidateActivity extends CommonSecActivity implements View.OnClickListener{

    @BindView(R.id.step1)
    LinearLayout step1;
    @BindView(R.id.step2)
    LinearLayout step2;
    @BindView(R.id.safe_id_ll)
    LinearLayout safe_id_ll;
    @BindView(R.id.safe_bt)
    Button safe_bt;

    @BindView(R.id.safe_card_et)
    EditText safe_card_et;
    @BindView(R.id.safe_id_et)
    EditText safe_id_et;
    @BindView(R.id.safe_name_tv)
    TextView safe_name_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.safe_validate_activity,"安全校验");
    }

    @Override
    public void initView() {
        // Starts in step one, so step two stays hidden until safe_id_ll is tapped; the title bar
        // back arrow calls doAfterBack.
        intoStep(1);
        safe_id_ll.setOnClickListener(this);
        safe_bt.setOnClickListener(this);
        CommonTitleBarManager.Builder builder =new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("解除挂失",R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                });
        builder.build();
    }

    @Override
    public void initData() {
        safe_name_tv.setText(UserInfosManager.getOnlineUserLinkDTO().getUserName());
    }


    /**
     * 步骤显示
     * @param i 步骤（1 或 2）
     */
    public void intoStep(int i) {
        // Any value other than 1 or 2 leaves both panels as they are.
        if(i==1){
            step1.setVisibility(View.VISIBLE);
            step2.setVisibility(View.GONE);
        }else if(i==2){
            step1.setVisibility(View.GONE);
            step2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.safe_id_ll:
                intoStep(2);
                break;
            case R.id.safe_bt:
                changeAccountState();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 carries a message string from the server or from an exception, shown as a
            // toast.
            case 1:
                showToast((String) msg.obj);
                break;
            // Code 2 means the server accepted the change; its message is ignored, and
            // LossLiftActivity gets the extra step set to "3" while this activity finishes.
            case 2:
                UserInfosManager.setNeedRefreshHome(true);
                ContentValues contentValues=new ContentValues();
                contentValues.put("step","3");
                IntentUtil.startActivityWithFinish(this,LossLiftActivity.class,contentValues);
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }

    /**
     * Checks input on the calling thread, then does the network round trip on a ThreadPoolUtil
     * worker, so nothing blocks the UI thread.
     */
    public void changeAccountState() {
        final String cardNo=safe_card_et.getText().toString();
        final String idNo=safe_id_et.getText().toString();

        // An empty field shows a toast and returns before any request is sent; the card number is
        // checked first, so only its message appears when both are empty.
        if(StringUtils.isEmpty(cardNo)){
            showToast("卡号不能为空");
            return;
        }
        if(StringUtils.isEmpty(idNo)){
            showToast("证件号不能为空");
            return;
        }
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    progress.showProgressDialog();
                    Gson g = new Gson();
                    Map<String, String> map = new HashMap<>();
                    map.put("pAccountState", "01");
                    map.put("validateType", "01");
                    // Both numbers are upper-cased before sending, so an ID number ending in "x"
                    // goes out ending in "X".
                    map.put("cardNo",cardNo.toUpperCase());
                    map.put("idNo",idNo.toUpperCase());
                    String json = g.toJson(map);
                    String returnContent = HttpUtil.sendHttpPost(json, "https://api.example:10005/app/changeUserState");
                    // Only an errorcode of exactly "00" counts as success; any other or missing
                    // code sends code 1 with the server message, and a null or unparsable reply
                    // ends in the generic catch below.
                    Map<String, String> returnMap = g.fromJson(returnContent, Map.class);
                    if ("00".equals(returnMap.get("errorcode"))){
                        sendMsg(2,returnMap.get("message"));
                    }else{
                        sendMsg(1,returnMap.get("message"));
                    }

                }catch (YlzHttpException e){
                    sendMsg(1,e.getMessage());
                }catch (Exception e){
                    sendMsg(1,e.getMessage());
                }
                // Both catches only report the error, so the dialog is hidden after success and
                // after failure alike.
                progress.hideDialog();
            }
        });
    }
}
