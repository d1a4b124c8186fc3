/*
 * Screen for lifting a reported loss. If it is launched with a non-empty STEP extra, it jumps
 * straight to the success view. Otherwise a background task asks the server for the account state
 * and records in loss which of two views to show. It then posts a message whose code matches a
 * case in handleMessage, and that case draws the view through intoStep. The same loss value later
 * decides what the single button does in onClick, so the query must finish before a tap has any
 * effect.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

public class LossLiftActivity extends CommonSecActivity implements View.OnClickListener {
    /**
     * Intent extra key. Any non-empty value skips the server query and shows step 3.
     */
    public static final String STEP = "step";
    @BindView(value = R.id.loss_main_ll)
    LinearLayout loss_main_ll;
    @BindView(value = R.id.loss_iv)
    ImageView loss_iv;
    @BindView(value = R.id.loss_blue_tv)
    TextView loss_blue_tv;
    @BindView(value = R.id.loss_gray_tv)
    TextView loss_gray_tv;
    @BindView(value = R.id.loss_gray_light_tv)
    TextView loss_gray_light_tv;
    @BindView(value = R.id.loss_tip_tv)
    TextView loss_tip_tv;
    @BindView(value = R.id.loss_bt)
    Button loss_bt;

    @BindString(R.string.lsa210)
    String steploss01;
    @BindString(R.string.lsa211)
    String steploss02;
    @BindString(R.string.lsa212)
    String steploss03;
    @BindString(R.string.lsa213)
    String steploss04;


    @BindString(R.string.lsa214)
    String stepother01;
    @BindString(R.string.lsa215)
    String stepother02;

    @BindString(R.string.lsa216)
    String stepsuccess01;
    @BindString(R.string.lsa217)
    String stepsuccess02;
    @BindString(R.string.lsa218)
    String stepsuccess03;

    private String paramOA;
    /**
     * Stays 0 until a view is chosen. It then becomes 1 when the account state is "02", 2 for any
     * other state, or 3 when the screen was opened with STEP. The worker thread writes it before
     * posting its message.
     */
    private int loss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.loss_set_activity);
    }


    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("解除挂失", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();

        // Hidden until intoStep makes it visible, so nothing shows while the state query runs or
        // after it fails.
        loss_main_ll.setVisibility(View.INVISIBLE);
        loss_bt.setOnClickListener(this);
    }

    @Override
    public void initData() {
        paramOA = getIntent().getStringExtra(STEP);
        if (!StringUtils.isEmpty(paramOA)) {
            loss = 3;
            intoStep(loss);
        } else {
            changeAccountState();
        }
    }

    /**
     * Fills the shared views from the bound strings for steps 1, 2 or 3. Any other value only
     * makes the main layout visible. Step 1 also shows the card number from UserInfosManager,
     * formatted by CommonUtil.splitBySpot. It is the only step that sets the light-gray and tip
     * views visible.
     */
    public void intoStep(int step) {
        loss_main_ll.setVisibility(View.VISIBLE);
        if (step == 1) {
            loss_blue_tv.setText(steploss01);
            loss_gray_tv.setText(steploss02);
            loss_gray_light_tv.setVisibility(View.VISIBLE);
            OnlineUserLinkDTO dto = UserInfosManager.getOnlineUserLinkDTO();
            loss_gray_light_tv.setText(CommonUtil.splitBySpot(dto.getCardNo()));
            loss_tip_tv.setVisibility(View.VISIBLE);
            loss_tip_tv.setText(steploss03);
            loss_bt.setText(steploss04);
        } else if (step == 2) {
            loss_blue_tv.setText(stepother01);
            loss_gray_tv.setVisibility(View.GONE);
            loss_gray_light_tv.setVisibility(View.GONE);
            loss_tip_tv.setVisibility(View.GONE);
            loss_tip_tv.setVisibility(View.GONE);
            loss_bt.setText(stepother02);
        } else if (step == 3) {
            loss_blue_tv.setText(stepsuccess01);
            loss_gray_tv.setText(stepsuccess02);
            loss_gray_light_tv.setVisibility(View.GONE);
            loss_tip_tv.setVisibility(View.GONE);
            loss_bt.setText(stepsuccess03);
        }
    }

    @Override
    public void onClick(View view) {
        // From step 1, a tap leads on to SafeValidateActivity and closes this screen. From steps 2
        // and 3, it just closes the screen. While loss is still 0 (query pending or failed), no
        // branch matches and the tap does nothing.
        if (loss == 1) {
            IntentUtil.startActivityWithFinish(this, SafeValidateActivity.class);
        } else if (loss == 2) {
            IntentUtil.finishActivity(this);
        } else if (loss == 3) {
            IntentUtil.finishActivity(this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1 carries text to toast. Codes 2 and 3 both redraw from the loss value the worker
        // set before posting, so the message itself carries no step.
        switch (msg.what) {
            case 1:
                showToast((String) msg.obj);
                break;
            case 2:
                intoStep(loss);
                break;
            case 3:
                intoStep(loss);
                break;

        }
        return false;

    }


    /**
     * Sends {"pAccountState":"99"} as JSON and reads "errorcode" from the reply. On "00", the
     * "state" field of the "entity" map picks the view: "02" gives loss 1, and anything else gives
     * loss 2. A different code toasts the server's "message", and any exception toasts its own
     * message; in both cases loss stays 0.
     */
    public void changeAccountState() {
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    progress.showProgressDialog();
                    Gson gson;
                    String url, requestContext, httpresponse;
                    Map<String, Object> paramsMap;
                    Map<String, Object> responsMap;

                    gson = new Gson();
                    url = "https://www.pay-service.example:10005/app/changeUserState";
                    //1.构造参数并转换成json
                    paramsMap = new HashMap<String, Object>();
                    paramsMap.put("pAccountState", "99");
                    requestContext = gson.toJson(paramsMap);
                    //2、发送请求
                    httpresponse = HttpUtil.sendHttpPost(requestContext, url);
                    responsMap = gson.fromJson(httpresponse, Map.class);
                    // Example: the reply {"errorcode":"00","entity":{"state":"02"}} sets loss to 1
                    // and posts code 2, so the user sees the step-1 texts with the card number.
                    if ("00".equals((String) responsMap.get("errorcode"))) {
                        Map<String, Object> resultMap = (Map<String, Object>) responsMap.get("entity");
                        if ("02".equals((String) resultMap.get("state"))) {
                            loss = 1;
                            sendMsg(2, "");
                        } else {
                            loss = 2;
                            sendMsg(3, "");
                        }
                    } else {
                        sendMsg(1, (String) responsMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    sendMsg(1, e.getMessage());
                }
                // Sits outside the try, so the progress dialog is hidden after success and after
                // every caught failure.
                progress.hideDialog();
            }
        });
    }

}
