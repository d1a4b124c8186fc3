/*
 * Shows the signed-in user's real-name certification level, one of "01", "02" or "03", and lets
 * the user start an upgrade. initData reads the online user's level, name and pending application
 * id. When an application is pending and the level is below "03", it queries the server on a pool
 * thread. That reply comes back through handleMessage, which recolours the three level indicators
 * and either schedules the success dialog or opens an explanation dialog. The upgrade button
 * either queries a pending application again or opens the bank identification screen. The
 * explanation dialog's enter button opens the photo screen, and results from those screens are
 * applied in onActivityResult or, through the shared IdentifiMsg state, in onResume.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.OptAnimationLoader;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.InstructionEnterAndCanelDialog;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IdentifiInstructionActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Used both as the startActivityForResult request code and as the value stored in IdentifiMsg,
     * so onResume can tell that the shared result belongs to this screen's upgrade flow.
     */
    public final static int UPDATEAUTHREQUEST = 2090;

    @BindView(R.id.ida_up_bt)
    Button ida_up_bt;
    @BindView(R.id.ida_auth_iv)
    ImageView ida_auth_iv;
    @BindView(R.id.ida_name_tv)
    TextView ida_name_tv;
    @BindView(R.id.cert_view_1)
    View cert_view_1;
    @BindView(R.id.cert_1)
    LinearLayout cert_1;
    @BindView(R.id.cert_view_2)
    View cert_view_2;
    @BindView(R.id.cert_2)
    LinearLayout cert_2;
    @BindView(R.id.cert_view_3)
    View cert_view_3;
    @BindView(R.id.cert_3)
    LinearLayout cert_3;
    /**
     * selectedId and selectedIdsec colour the indicator for the current level: the first text
     * child and the remaining children respectively. selectId and selectIdsec colour the other
     * levels.
     */
    @BindColor(R.color.paymenttheme)
    int selectedId;
    @BindColor(R.color.ida202)
    int selectedIdsec;
    @BindColor(R.color.ida200)
    int selectId;
    @BindColor(R.color.ida201)
    int selectIdsec;

    @BindString(R.string.ida200)
    String topLevel;

    private Dialog successDialog;
    private AnimationSet mModalInAnim;
    /**
     * Upgrade button texts shown while a photo-based application is under review and after it has
     * failed.
     */
    private String photoTip = "申请高级实名认证中";
    private String photoFailTip = "申请高级实名认证失败";
    /**
     * Runs at most one pending success-dialog schedule; it is replaced in delayShowDialog and
     * cancelled on message 2 and in doForDestory.
     */
    Timer time;
    private InstructionEnterAndCanelDialog insEcDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.identifi_activity);
    }

    @Override
    public void initData() {
        // These defaults survive if any getter throws, because the exception is swallowed. A
        // missing user then shows "--", the unauthorized icon, and no server query, since certId
        // stays empty.
        String certLevel = null, userName = "--", certId = "";
        try {
            certLevel = UserInfosManager.getOnlineUserLinkDTO().getLinkCertLevel();
            userName = UserInfosManager.getOnlineUserLinkDTO().getUserName();
            certId = UserInfosManager.getOnlineUserLinkDTO().getApplyCertId();
        } catch (Exception e) {
        }
        if (!StringUtils.isEmpty(certId) && !"03".equals(certLevel))  //如果certid为空 或者 已经是三级认证 就不获取认证信息
            getUserCertMsg();
        setIdentifyColor(certLevel);
        ida_name_tv.setText(userName);
    }

    /**
     * Exactly one of the three indicators is highlighted for "01", "02" or "03". Any other value,
     * including null, only swaps the badge icon and leaves the indicator colours as they were. At
     * "03" the button shows the top-level text and stops taking clicks.
     */
    public void setIdentifyColor(String certLevel) {
        if ("01".equals(certLevel)) {
            setIdentifyColor(cert_view_1, cert_1, true);
            setIdentifyColor(cert_view_2, cert_2, false);
            setIdentifyColor(cert_view_3, cert_3, false);
            ida_auth_iv.setImageResource(R.drawable.primary);
        } else if ("02".equals(certLevel)) {
            setIdentifyColor(cert_view_1, cert_1, false);
            setIdentifyColor(cert_view_2, cert_2, true);
            setIdentifyColor(cert_view_3, cert_3, false);
            ida_auth_iv.setImageResource(R.drawable.secondary);
        } else if ("03".equals(certLevel)) {
            setIdentifyColor(cert_view_1, cert_1, false);
            setIdentifyColor(cert_view_2, cert_2, false);
            setIdentifyColor(cert_view_3, cert_3, true);
            ida_auth_iv.setImageResource(R.drawable.senior);
        } else {
            ida_auth_iv.setImageResource(R.drawable.unauthorized);
        }
        //已经是最高级认证的情况
        if ("03".equals(certLevel)) {
            ida_up_bt.setText(topLevel);
            ida_up_bt.setClickable(false);
        }
    }


    /**
     * Expects every child of cert to be a TextView, with at least one child. Child 0 gets the main
     * colour and children 1 onward get the secondary one. For example, with three children and isF
     * true, child 0 gets selectedId and children 1 and 2 get selectedIdsec.
     */
    public void setIdentifyColor(View v, LinearLayout cert, boolean isF) {
        int fontSelected, fontSelectedSec;
        int isbg;
        if (isF) {
            fontSelected = selectedId;
            fontSelectedSec = selectedIdsec;
            isbg = R.drawable.circle2;
        } else {
            fontSelected = selectId;
            fontSelectedSec = selectIdsec;
            isbg = R.drawable.circle;
        }
        v.setBackgroundResource(isbg);
        int chrildNum = cert.getChildCount();
        ((TextView) cert.getChildAt(0)).setTextColor(fontSelected);
        for (int i = 1; i < chrildNum; i++) {
            ((TextView) cert.getChildAt(i)).setTextColor(fontSelectedSec);
        }
    }

    /**
     * 初始化实名认证成功dialog
     **/
    public void initSuccessDialog() {
        // Must run before showDialog or hideDialog, which dereference successDialog. initView
        // calls it for that reason. The dialog cannot be cancelled by back or by outside touch, so
        // the i_kown button is the only way to close it.
        View dialogLayoutView = View.inflate(this,
                R.layout.identifi_up_success_activity, null);
        successDialog = new Dialog(this, R.style.dialogFull);
        successDialog.setContentView(dialogLayoutView);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setCancelable(false);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this,
                R.anim.modal_in);
        // Copies the display's full pixel width and height into the dialog window's attributes.
        WindowManager.LayoutParams lay = successDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lay.width = dm.widthPixels;
        lay.height = dm.heightPixels;
        successDialog.getWindow().findViewById(R.id.i_kown).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
    }

    @Override
    public void showDialog() {
        // The entry animation is started on the dialog's content view just before show, so it
        // plays each time the dialog appears.
        View mDialogView = successDialog.getWindow().getDecorView().findViewById(android.R.id.content);
        mDialogView.startAnimation(mModalInAnim);
        successDialog.show();
    }

    public void delayShowDialog() {
        // Cancelling first keeps overlapping calls from leaving a second timer running.
        if (time != null)
            time.cancel();
        time = new Timer();
        // The first run comes after 500 ms. Case 2 of handleMessage cancels this timer, so the
        // 1500 ms repeat matters only if that cancel has not happened before the next period.
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                sendMsg(2, "");
            }
        }, 500, 1500);
    }

    public void hideDialog() {
        View mDialogView = successDialog.getWindow().getDecorView().findViewById(android.R.id.content);
        mDialogView.clearAnimation();
        // hide rather than dismiss keeps the dialog so it can be shown again; doForDestory
        // dismisses it for good.
        successDialog.hide();
    }


    public void setPhotoCertState() {
        ida_up_bt.setText(photoTip);
    }

    public void setPhotoCertStateFail() {
        ida_up_bt.setText(photoFailTip);
    }

    @Override
    public void showInEcDialog(Map map) {
        // Mutates the caller's map by adding the user's card number, split by CommonUtil, for the
        // dialog to display.
        map.put("app_card_no", CommonUtil.splitBySpot(UserInfosManager.getOnlineUserLinkDTO().getCardNo()));
        insEcDialog = new InstructionEnterAndCanelDialog(IdentifiInstructionActivity.this, "实名认证进度说明", R.style.dialogFull, 100, map);
        // The dialog's enter click is routed back to this activity's onClick, where R.id.enter
        // opens the photo step.
        insEcDialog.setEnterOnClickListener(this);
        insEcDialog.setCanelText("知道了");
        insEcDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ida_up_bt:
                // Any result other than 1 stops the click here, so neither query nor navigation
                // happens.
                int isLo = LoginUtil.autoCheckLogin(IdentifiInstructionActivity.this);
                if (isLo != 1)
                    return;
                // A pending application takes priority: its status is fetched instead of starting
                // a new upgrade. Without one, the bank flow opens only below level "03".
                if (!StringUtils.isEmpty(UserInfosManager.getOnlineUserLinkDTO().getApplyCertId())) {
                    getUserCertMsg();
                } else if (!UserInfosManager.getOnlineUserLinkDTO().getLinkCertLevel().equals("03")) {
                    IdentifiMsg.setBankIdentifiRequest(UPDATEAUTHREQUEST);
                    IntentUtil.startActivityForResult(IdentifiInstructionActivity.this, IdentifiBankActivity.class, UPDATEAUTHREQUEST);
                }
                break;
            case R.id.enter:
                if (insEcDialog != null)
                    insEcDialog.hideDialog();
                // The request code is stored in IdentifiMsg as well as passed to the launch, so
                // onResume can recognise the result. The extra step "2" is sent to the photo
                // screen.
                IdentifiMsg.setBankIdentifiRequest(UPDATEAUTHREQUEST);
                ContentValues cv = new ContentValues();
                cv.put("step", "2");
                IntentUtil.startActivityForResult(this, IdentifiPhotoActivity.class, UPDATEAUTHREQUEST, cv);
                break;
        }
    }

    @Override
    public void onResume() {
        // The flag is consumed once: it is reset before the button text changes, so later resumes
        // do not repeat it.
        if (UserInfosManager.isNeedresetIdentifiByPhoto()) {
            UserInfosManager.setNeedresetIdentifiByPhoto(false);
            setPhotoCertState();
        }
        // The outcome of a launched upgrade is picked up from shared IdentifiMsg state. A
        // non-empty level both schedules the success dialog and recolours the indicators.
        if (UPDATEAUTHREQUEST == IdentifiMsg.getBankIdentifiRequest() && RESULT_OK == IdentifiMsg.getBankIdentifiResult()) {
            String level = IdentifiMsg.getLevel();
            //设置认证级别图标
            if (!StringUtils.isEmpty(level)) {
                delayShowDialog();
                setIdentifyColor(level);
            }
        }
        // Cleared on every resume, whatever the outcome above.
        IdentifiMsg.setNeedIdentifi(false);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPDATEAUTHREQUEST:
                if (RESULT_OK == resultCode) {
                    try {
                        // A null data intent throws here and is caught below, so no level is
                        // applied.
                        String level = data.getStringExtra("level");
                        if (!StringUtils.isEmpty(level)) {
                            delayShowDialog();
                            setIdentifyColor(level);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Case 1 shows the text in msg.obj as a toast. Case 3 carries the entity map from
            // getUserCertMsg and branches on its certState.
            switch (msg.what) {
                case 1:
                    showToast((String) msg.obj);
                    break;
                case 2:
                    if (time != null)
                        time.cancel();
                    showDialog();
                    break;
                case 3:
                    Map map = (Map) msg.obj;
                    if ("01".equals(map.get("certState"))) {//成功
                        // On "01" the in-memory user's level is updated first, so later reads such
                        // as a click on the upgrade button see the new level. The home screen is
                        // also flagged for refresh.
                        UserInfosManager.getOnlineUserLinkDTO().setLinkCertLevel((String) map.get("certLevel"));
                        delayShowDialog();
                        setIdentifyColor((String) map.get("certLevel"));
                        UserInfosManager.setNeedRefreshHome(true);
                    } else if ("02".equals(map.get("certState"))) {//失败
                        setPhotoCertStateFail();
                        showInEcDialog(map);
                    } else if ("04".equals(map.get("certState"))) {//审核中
                        setPhotoCertState();
                        showInEcDialog(map);
                    } else {//其他
                        showInEcDialog(map);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure while handling, such as a missing key or wrong type in the map, ends in
            // a generic toast instead of propagating.
            showToast("异常:msg09878");
            e.printStackTrace();
        }
        // Returns false for every message, including those it handled.
        return false;
    }

    public void getUserCertMsg() {
        // The network call runs on a pool thread, and its outcome goes back through sendMsg to
        // handleMessage. What = 3 carries the entity map, and what = 1 carries an error text.
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                progress.showProgressDialog();
                try {
                    Gson gson = new Gson();
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The request body is a JSON object with the single key certId holding the
                    // pending application id.
                    map.put("certId", UserInfosManager.getOnlineUserLinkDTO().getApplyCertId());
                    String json = gson.toJson(map);
                    String resultStr = HttpUtil.sendHttpPost(json, "https://pay.example:10005/app/userCert");
                    Map result = gson.fromJson(resultStr, Map.class);
                    // errorcode "00" means success, and only then is entity forwarded. Any other
                    // code forwards the server's message, and any thrown exception forwards its
                    // message instead.
                    if ("00".equals((String) result.get("errorcode"))) {
                        Map entity = (Map) result.get("entity");
                        sendMsg(3, entity);
                    } else
                        sendMsg(1, (String) result.get("message"));
                } catch (YlzHttpException e) {
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    sendMsg(1, e.getMessage());
                }
                progress.hideDialog();
            }
        });
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_back_white)
                .setBackgroundColor(R.color.paymenttheme)
                .hidenTitleLine()
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("实名认证", R.color.white))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();

        // Called here so that successDialog exists before any message or resume path can show it.
        initSuccessDialog();//初始化实名认证成功Dialog
    }

    @Override
    public void doInitEvent() {
        ida_up_bt.setOnClickListener(this);
    }

    @Override
    public void doForRefresh() {
    }

    @Override
    public void doForDestory() {
        // Cancelling the timer prevents a late message 2 from trying to show the dialog after the
        // screen is gone.
        if (time != null)
            time.cancel();
        if (successDialog != null)
            successDialog.dismiss();
    }
}
