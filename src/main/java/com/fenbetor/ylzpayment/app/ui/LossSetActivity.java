/*
 * Quick loss-report screen driven by currentStep through three views: an intro with the card
 * number, a confirmation and a success view. Each button press goes through doAfterClick, which
 * moves locally from step 1 to step 2, sends the loss request from step 2 and closes the screen
 * from step 3. Two background tasks call the same endpoint. changeAccountState queries the state
 * as soon as the views are set up and jumps to step 3 if the account is already reported.
 * setAccountState sets the state and, on success, posts a message that moves the screen to step 3.
 * Results for request codes 101 and 201 either redraw through initData or close the screen.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

public class LossSetActivity extends CommonSecActivity implements View.OnClickListener {
    /**
     * Posted when the state query finds "02". handleMessage then jumps straight to step 3.
     */
    public static final int HANDLER_CHECK_STATE_LOSS = 101;
    /**
     * Posted for any other state. handleMessage has no case for it, so the screen keeps its
     * current step.
     */
    public static final int HANDLER_CHECK_STATE_UN_LOSS = 102;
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

    @BindString(R.string.lsa200)
    String step101;
    @BindString(R.string.lsa201)
    String step102;
    @BindString(R.string.lsa202)
    String step103;
    @BindString(R.string.lsa203)
    String step104;

    @BindString(R.string.lsa204)
    String step201;
    @BindString(R.string.lsa205)
    String step202;
    @BindString(R.string.lsa206)
    String step203;
    @BindString(R.string.lsa219)
    String step204;

    @BindString(R.string.lsa207)
    String step301;
    @BindString(R.string.lsa208)
    String step302;
    @BindString(R.string.lsa209)
    String step303;

    /**
     * Starts at 1 and changes in three ways: doAfterClick adds one, message 2 adds one, and
     * HANDLER_CHECK_STATE_LOSS sets it to 3.
     */
    int currentStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.loss_set_activity);
    }


    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("快速挂失", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();

        loss_bt.setOnClickListener(this);
        // The query's reply arrives whenever the worker finishes, so it can replace whichever step
        // is drawn at that moment with step 3.
        changeAccountState();
    }

    @Override
    public void initData() {
        // Draws only when LoginUtil.autoCheckLogin returns 1. Any other result leaves the views as
        // the layout defines them. onActivityResult calls back here after requests 101 and 201
        // succeed.
        if (LoginUtil.autoCheckLogin(this) == 1) {
            intoStep(currentStep);
        }
    }


    public void intoStep(int step) {
        // Any exception while filling the views, for example from the user-info lookup, is caught
        // and dropped. The views stay as updated up to that point.
        try {
            if (step == 1) {
                loss_blue_tv.setText(step101);
                loss_gray_tv.setText(step102);
                loss_gray_light_tv.setVisibility(View.VISIBLE);
                OnlineUserLinkDTO dto = UserInfosManager.getOnlineUserLinkDTO();
                loss_gray_light_tv.setText(CommonUtil.splitBySpot(dto.getCardNo()));
                loss_tip_tv.setVisibility(View.VISIBLE);
                loss_tip_tv.setText(step103);
                loss_bt.setText(step104);
            } else if (step == 2) {
                loss_blue_tv.setText(step201);
                // Card type "01" gets the step204 text instead of step202. The rest of step 2 is
                // the same for both.
                if ("01".equals(UserInfosManager.getOnlineUserLinkDTO().getCardType())) {
                    loss_gray_tv.setText(step204);
                } else {
                    loss_gray_tv.setText(step202);
                }
                loss_gray_light_tv.setVisibility(View.GONE);
                loss_tip_tv.setVisibility(View.GONE);
                loss_bt.setText(step203);
            } else if (step == 3) {
                loss_blue_tv.setText(step301);
                loss_gray_tv.setText(step302);
                loss_gray_light_tv.setVisibility(View.GONE);
                loss_tip_tv.setVisibility(View.GONE);
                loss_bt.setText(step303);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Example: at step 1, a tap sets currentStep to 2 and redraws. At step 2, a tap only sends the
     * request; the step moves to 3 when message 2 arrives. At step 3, a tap closes the screen.
     * Each tap at step 2 starts a new request.
     */
    public void doAfterClick() {
        if (currentStep == 2) {
            setAccountState();
        } else if (currentStep == 3) {
            IntentUtil.finishActivity(this);
        } else {
            currentStep = currentStep + 1;
            intoStep(currentStep);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loss_bt:
                doAfterClick();
                break;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showToast((String) msg.obj);
                break;
            case 2:
                // Adds one rather than setting 3, so it depends on currentStep still being 2 when
                // the success from setAccountState arrives.
                currentStep = currentStep + 1;
                intoStep(currentStep);
                break;
            // Sets the step outright, so it works from any current step. No break is needed
            // because it is the last case.
            case HANDLER_CHECK_STATE_LOSS:
                currentStep = 3;
                intoStep(currentStep);
        }
        return false;

    }

    /**
     * Sends {"pAccountState":"02"} as JSON. Error code "00" posts message 2 to advance the step.
     * Any other code posts message 1, which toasts the server's "message", and an exception toasts
     * its text. The dialog is hidden after every outcome.
     */
    public void setAccountState() {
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
                    paramsMap.put("pAccountState", "02");
                    requestContext = gson.toJson(paramsMap);
                    //2、发送请求
                    httpresponse = HttpUtil.sendHttpPost(requestContext, url);
                    responsMap = gson.fromJson(httpresponse, Map.class);
                    if ("00".equals((String) responsMap.get("errorcode"))) {
                        sendMsg(2, (String) responsMap.get("message"));
                    } else {
                        sendMsg(1, (String) responsMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    sendMsg(1, e.getMessage());
                }
                progress.hideDialog();
            }
        });
    }

    /**
     * Same request shape as setAccountState but with "99", used to read the state. On "00", the
     * "state" field of the "entity" map chooses between the two HANDLER_CHECK_STATE messages. Any
     * other code posts nothing, and exceptions are only printed, so the user sees no error.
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
                    if ("00".equals((String) responsMap.get("errorcode"))) {
                        Map<String, Object> resultMap = (Map<String, Object>) responsMap.get("entity");
                        if ("02".equals((String) resultMap.get("state"))) {
                            sendMsg(HANDLER_CHECK_STATE_LOSS);
                        } else {
                            sendMsg(HANDLER_CHECK_STATE_UN_LOSS);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progress.hideDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 for request 101, or 211 for request 201, redraws through initData. Any other
        // result for those two requests closes the screen. Other request codes are ignored.
        if (requestCode == 101 && resultCode == 111) {
            initData();
        } else if (requestCode == 201 && resultCode == 211) {
            initData();
        } else if (requestCode == 101) {
            this.finish();
        } else if (requestCode == 201) {
            this.finish();
        }
    }
}
