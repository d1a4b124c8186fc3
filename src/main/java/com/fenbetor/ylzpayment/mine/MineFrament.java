/*
 * Shows the account tab: user name, masked card number, card type, real-name level badge,
 * new-version and new-message dots, and entries that open other screens or web pages, some only
 * after a login check. Network work (version check, user level, coupons, APK download) runs on
 * ThreadPoolUtil threads and reports back through sendMsg codes that handleMessage handles on the
 * main thread, where the views are changed. The update flow runs checkVersion, then the prompt
 * dialog, then message 7 and startDownload, then repeated message 8 progress updates, then
 * install. Fields such as downloadUrl, newVersionCode and apkSize are set by checkVersion and read
 * later by the dialogs and the download.
 */
package com.fenbetor.ylzpayment.mine;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.activity.home.BillActivity;
import com.fenbetor.ylzpayment.app.activity.home.NoticeActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.mine.Coupons;
import com.fenbetor.ylzpayment.app.bean.mine.CouponsPro;
import com.fenbetor.ylzpayment.app.config.GlobalName;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.frament.MainPageFrament;
import com.fenbetor.ylzpayment.app.malus.InflateListener;
import com.fenbetor.ylzpayment.app.malus.mine.CouponsMalus;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.AppData.DataChangedListener;
import com.fenbetor.ylzpayment.app.ui.AboutActivity;
import com.fenbetor.ylzpayment.app.ui.AccountDetailActivity;
import com.fenbetor.ylzpayment.app.ui.SafeSetActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.SDDirUtils;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.util.download.downloder.DownloadProgressListener;
import com.fenbetor.ylzpayment.app.util.download.downloder.Downloader;
import com.fenbetor.ylzpayment.app.view.dialog.EnterAndCanelDialog;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressBarDialog;
import com.fenbetor.ylzpayment.fileuri.FileUriUtil;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.home.activity.CardActivity;
import com.fenbetor.ylzpayment.home.activity.RechargeActivity;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.mine.activity.ServiceActivity;
import com.fenbetor.ylzpayment.mine.bean.Version;
import com.fenbetor.ylzpayment.mine.bean.VersionPro;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineFrament extends MainPageFrament implements Callback, OnClickListener {

    /**
     * Created in initViews on the main thread, so handleMessage runs there; sendMsg needs
     * initViews to have run first, because this field is only assigned there.
     */
    private Handler handler;

    private EnterAndCanelDialog updateDialog;

    /**
     * Parsed from the server's version response in checkVersion; also used as the prefix of the
     * downloaded APK file name and passed to the Downloader.
     */
    private int newVersionCode;//新版本code
    private int currentVersionCode;//当前的versionCode

    private String versionName;
    /**
     * Compared in checkVersion and in the update dialog's cancel handler to choose the
     * forced-update path.
     */
    private String requiredUpdate;//必须更新?
    private String downloadUrl;//下载地址
    private String updateMessage; //更新内容说明
    private String apkSize; //apk大小

    private LinearLayout checkUpdateLayout, safeSetLayout, serviceLayout, aboutLayout, cardLayout,
            accountDetailLayout, couponsLayout, appointmentLayout, recordLayout, inquiryLayout;
    /**
     * Coupon count from the last loadCoupons response, raised only when the list is longer than
     * the count stored in SPHelper; saved back to SPHelper when the coupons entry is opened.
     */
    private int couponsNum;

    private ProgressBarDialog progressDialog;
    private TextView usernameTv;//用户名
    private TextView cardNoTv;
    private TextView remind_tipsTv;//升级提示
    private TextView newMsgTv;//新消息提示
    private TextView cardTypeTv;
    private View cardInfoView;
    private View loginView;

    private ImageView userPhotoIv;
    private ImageView realNameLevelIv;// 实名认证状态，根据code更换资源

    /**
     * Reused across startDownload calls while non-null; set to null once progress reaches the
     * bar's maximum, so the next download builds a fresh Downloader.
     */
    public Downloader downloader;//下载器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive before onCreateView
        // has bound the views; the null checks in refreshUserInfo and updateLoginState cover that
        // window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getCustomView(inflater, R.layout.fragment_mine);
        initViews(view);
        initData();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Codes 101, 102, 106, 107, 108 and 116 refresh all data and then fall through to reload
        // the photo, since they have no break; code 109 only reloads the photo.
        switch (messageEvent.getCode()) {
            case 101:
            case 102:
            case 106:
            case 107:
            case 108:
            case 116:
                refreshData();
            case 109:
                loadUserPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views and click listeners, builds the title bar whose right view opens
     * NoticeActivity, and wires the update prompt and download progress dialogs.
     */
    private void initViews(View view) {
        //标题
        new CommonTitleBarManager.Builder(view).hidenSpliteLine().showRightView()
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("", R.color.white)).hidenLeftView()
                .setRightClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.startActivity(getActivity(), NoticeActivity.class);
                    }
                }).build();

        handler = new Handler(this);
        usernameTv = (TextView) view.findViewById(R.id.username_tv);
        safeSetLayout = (LinearLayout) view.findViewById(R.id.wdzh_ll);
        safeSetLayout.setOnClickListener(this);
        checkUpdateLayout = (LinearLayout) view.findViewById(R.id.jcgx_ll);
        checkUpdateLayout.setOnClickListener(this);
        serviceLayout = (LinearLayout) view.findViewById(R.id.bz_ll);
        serviceLayout.setOnClickListener(this);
        view.findViewById(R.id.mine_bill).setOnClickListener(this);
        view.findViewById(R.id.mine_recharge).setOnClickListener(this);
        aboutLayout = (LinearLayout) view.findViewById(R.id.gy_ll);
        aboutLayout.setOnClickListener(this);
        cardLayout = (LinearLayout) view.findViewById(R.id.ktwd_ll);
        cardLayout.setOnClickListener(this);
        accountDetailLayout = (LinearLayout) view.findViewById(R.id.zhxq_ll);
        accountDetailLayout.setOnClickListener(this);
        realNameLevelIv = (ImageView) view.findViewById(R.id.iv_real_name_level);
        couponsLayout = (LinearLayout) view.findViewById(R.id.wdkq_ll);
        couponsLayout.setOnClickListener(this);
        inquiryLayout = (LinearLayout) view.findViewById(R.id.wdwz_ll);
        inquiryLayout.setOnClickListener(this);
        appointmentLayout = (LinearLayout) view.findViewById(R.id.wdyy_ll);
        appointmentLayout.setOnClickListener(this);
        recordLayout = (LinearLayout) view.findViewById(R.id.ll_record);
        recordLayout.setOnClickListener(this);
        cardNoTv = (TextView) view.findViewById(R.id.sscard_tv);
        userPhotoIv = (ImageView) view.findViewById(R.id.user_photo_iv);
        cardTypeTv = (TextView) view.findViewById(R.id.mfv_card_type);
        loginView = view.findViewById(R.id.more_login);
        cardInfoView = view.findViewById(R.id.more_card_info);
        loadUserPhoto();

        //提示
        remind_tipsTv = (TextView) view.findViewById(R.id.remind_tips);
        newMsgTv = (TextView) view.findViewById(R.id.remind_msg_tips);
        // Sets the version and message dots from the current AppData flags; later changes arrive
        // through the listener registered in initData.
        updateRemindTips();

        //更新提示框
        updateDialog = new EnterAndCanelDialog(getActivity());
        updateDialog.setEnterOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Starting the download goes through message 7, so the external-directory lookup
                // and the Downloader submission happen in handleMessage; the progress dialog is
                // shown right after.
                sendMsg(7, "正在下载更新文件...");
                updateDialog.hideDialog();
                showDownloadDialog();
            }
        });

        updateDialog.setCanelOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                updateDialog.hideDialog();
                // The same requiredUpdate value that makes checkVersion send message 5 (the forced
                // prompt) makes cancelling here exit the whole app instead of just closing the
                // dialog.
                if ("".equals(requiredUpdate)) {
                    AppManager.getInstance().AppExit(getActivity());
                }
            }
        });

        //更新进度条；
        progressDialog = new ProgressBarDialog(getActivity());
        resetProgressDialog();

        progressDialog.setEnterOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                progressDialog.hideDialog();
                // The path is built from the same directory, newVersionCode and downloadUrl that
                // startDownload hands to the Downloader.
                installApk(SDDirUtils.getExternalApkDir(getActivity()) + "/" + buildApkFileName(downloadUrl));
            }
        });

        progressDialog.setCanelOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only hides the dialog; unlike the back-press listener below, it does not stop a
                // running download.
                progressDialog.hideDialog();
            }
        });

        progressDialog.setBackPressListener(new OnClickListener() {
            public void onClick(View arg0) {
                progressDialog.hideDialog();
                cancelDownload();
            }
        });

        // Retry: clears the dialog and calls startDownload with isResumed true; if a Downloader
        // instance still exists it is reused, and the flag only matters when a new one is built.
        progressDialog.getDialog_refresh_image().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                File saveDir = null;
                resetProgressDialog();
                try {
                    saveDir = SDDirUtils.getExternalApkDir(getActivity());
                } catch (Exception e) {
                    showToast("SD卡初始化失败,无法进行下载操作");
                    return;
                }
                startDownload(downloadUrl, saveDir, true);
            }
        });
    }

    /**
     * Loads the data once and subscribes to AppData changes, so the version and message dots
     * follow the flags whenever they change elsewhere.
     */
    public void initData() {
        refreshData();
        //回调监听器
        AppManager.getInstance().getAppData().setDataChangedListener(new DataChangedListener() {
            public void onChanged() {
                updateRemindTips();
            }
        });
    }

    /**
     * fetchUserLevel and loadCoupons run asynchronously, while updateLoginState and
     * refreshUserInfo apply cached state at once; when the level arrives, message 9 runs
     * refreshUserInfo again with the new level.
     */
    public void refreshData() {
        fetchUserLevel();
        updateLoginState();
        loadCoupons();
        refreshUserInfo();
    }

    private void loadCoupons() {
        CouponsMalus malus = new CouponsMalus();
        String url = "https://www.pay-server.example:10005/activity/getPrizeRecord.html";
        Map<String, String> params = new HashMap<>();
        params.put("userId", "");
        malus.inflate(url, params, new InflateListener() {
            @Override
            public void afterInflate(Object result) {
                // The listener casts the result to CouponsPro; handleCoupons ignores a null
                // result, any errorcode other than "00", and a null entity list.
                handleCoupons((CouponsPro) result);
            }

            public void handleCoupons(CouponsPro couponsPro) {
                if (couponsPro != null && "00".equals(couponsPro.getErrorcode())) {
                    if (couponsPro.getEntity() != null) {
                        List<Coupons> couponsList = couponsPro.getEntity();
                        // couponsNum only changes when the server list is longer than the stored
                        // count; otherwise it keeps its previous value.
                        if (couponsList != null && couponsList.size() > SPHelper.getCouponsNum()) {
                            couponsNum = couponsList.size();
                        }
                    }
                }
            }
        });
    }

    public void refreshUserInfo() {
        // Views are still null if an EventBus refresh arrives before onCreateView; the name is
        // guarded here, and the other views fall into the catch below.
        if (usernameTv != null) {
            usernameTv.setText(LoginUtil.getUserName());
        }
        try {
            OnlineUserLinkDTO user = UserInfosManager.getOnlineUserLinkDTO();
            // A checkLogin result of 1 counts as logged in; for any other value the card number
            // and card type are shown as empty text.
            boolean isLogin = LoginUtil.checkLogin() == 1;

            // With no user or no user id, a visitor text is shown, the card type is cleared and
            // the badge uses the "00" entry of realNameResIdMap, then the method returns early.
            if (null == user || null == user.getUserId()) {
                cardNoTv.setText(getResources().getString(R.string.visitor_no_card));
                cardTypeTv.setText("");
                realNameLevelIv.setBackgroundResource(GlobalName.realNameResIdMap.get("00"));
                return;
            }

            String cardNo = CommonUtil.splitBySpot(user.getCardNo());
            // The card number is split by CommonUtil.splitBySpot and then masked by StringUtils
            // before display.
            this.cardNoTv.setText(isLogin ? StringUtils.displayByAsteriskBySbCard(cardNo) : "");
            cardTypeTv.setText(isLogin ? CommonUtil.getCardTypeName(user.getCardType()) + "" : "");

            String certLevel = user.getLinkCertLevel();
            // The badge image is looked up from the level string that fetchUserLevel stores on the
            // user object.
            realNameLevelIv.setBackgroundResource(GlobalName.realNameResIdMap.get(certLevel));
        } catch (Exception e) {
            this.showToast("异常:init987689");
        }
    }

    //从网络加载用户头像
    public void loadUserPhoto() {
        UserPhotoUtil.setUserPic(userPhotoIv, false);
    }

    /**
     * Returns the progress dialog to its initial state: progress 0, texts cleared, install buttons
     * and retry icon hidden, and the file-size denominator set from apkSize converted to
     * megabytes.
     */
    public void resetProgressDialog() {
        progressDialog.getContentTV().setText("");
        progressDialog.getProgressBar().setProgress(0);
        progressDialog.getDialogTitle().setText("");
        progressDialog.button_LL.setVisibility(View.GONE);
        progressDialog.getEnterBN().setText("");
        progressDialog.getDialog_refresh_image().setVisibility(View.GONE);
        progressDialog.getDialog_downloaded_size().setText("");
        progressDialog.getDialog_file_size().setText("/" + (CommonUtil.btyeToMbyte(apkSize) + ""));
    }

    /**
     * Keeps both dots in line with the two AppData flags; called at start, from the AppData
     * listener, and after messages 4, 5 and 6.
     */
    public void updateRemindTips() {
        if (AppManager.getInstance().getAppData().isHasNewVerson()) {
            remind_tipsTv.setVisibility(View.VISIBLE);
        } else {
            remind_tipsTv.setVisibility(View.GONE);
        }
        if (AppManager.getInstance().getAppData().isHasNewMsg()) {
            newMsgTv.setVisibility(View.VISIBLE);
        } else {
            newMsgTv.setVisibility(View.GONE);
        }
    }

    public void showDownloadDialog() {
        resetProgressDialog();
        progressDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        // Bill, recharge, inquiry and appointment need autoCheckLogin to return 1; account detail
        // also accepts 2; the other entries open without a check.
        if (v.getId() == R.id.wdzh_ll) {
            IntentUtil.startActivity(getActivity(), SafeSetActivity.class);
        } else if (v.getId() == R.id.jcgx_ll) {
            checkVersion();
        } else if (v.getId() == R.id.bz_ll) {
            IntentUtil.startActivity(getActivity(), ServiceActivity.class);
        } else if (v.getId() == R.id.mine_bill) {
            if (LoginUtil.autoCheckLogin((CommonActivity) getActivity()) == 1) {
                IntentUtil.startActivity(getActivity(), BillActivity.class);
            }
        } else if (v.getId() == R.id.mine_recharge) {
            if (LoginUtil.autoCheckLogin((CommonActivity) getActivity()) == 1) {
                IntentUtil.startActivity(getActivity(), RechargeActivity.class);
            }
        } else if (v.getId() == R.id.gy_ll) {
            //关于
            IntentUtil.startActivity(getActivity(), AboutActivity.class);
        } else if (v.getId() == R.id.ktwd_ll) {
            //卡通我的
            ContentValues values = new ContentValues();
            // CardActivity receives "slidable" set to false through the ContentValues extras.
            values.put("slidable", false);
            IntentUtil.startActivity(getActivity(), CardActivity.class, values);
        } else if (v.getId() == R.id.zhxq_ll) {
            //账户详情
            int isLogin = LoginUtil.autoCheckLoginNotOpen((CommonActivity) getActivity());
            if (isLogin == 1 || isLogin == 2) {
                IntentUtil.startActivity(getActivity(), AccountDetailActivity.class);
            }
        } else if (v.getId() == R.id.wdkq_ll) {
            //我的卡券
            SPHelper.setCouponsNum(couponsNum);
            ContentValues values = new ContentValues();
            values.put("url", "https://www.pay-server.example:10005/app/cardCoupons");
            IntentUtil.startActivity(getActivity(), ShareWebViewActivity.class, values);
        } else if (v.getId() == R.id.wdwz_ll) {
            //我的问诊
            if (LoginUtil.autoCheckLogin((CommonActivity) getActivity()) == 1) {
                ContentValues values = new ContentValues();
                // The logged-in user id is appended as the extUserId query parameter of the
                // inquiry page URL.
                values.put("url", "http://ip:port/OnlineInquiry/patientInquiryList?extUserId=" + LoginUtil.getUserId());
                IntentUtil.startActivity(getActivity(), ShareWebViewActivity.class, values);
            }
        } else if (v.getId() == R.id.wdyy_ll) {
            //我的预约
            if (LoginUtil.autoCheckLogin((CommonActivity) getActivity()) == 1) {
                ContentValues values = new ContentValues();
                values.put("url", "https://www.pay-server.example:10005/appo/enterMyRegister.html");
                IntentUtil.startActivity(getActivity(), ShareWebViewActivity.class, values);
            }
        } else if (v.getId() == R.id.ll_record) {
            // checkLogin 1 opens the record page built from the ID number and card number, 2 opens
            // NewSigninActivity with step 114, and any other value opens LoginActivity.
            if (LoginUtil.checkLogin() == 1) {
                ContentValues values = new ContentValues();
                StringBuilder url = new StringBuilder("");
                url.append("");
                url.append(LoginUtil.getIdNo());
                url.append("&ssnumber=" + LoginUtil.getCardNo());
                values.put("url", url.toString());
                IntentUtil.startActivity(getActivity(), ShareWebViewActivity.class, values);
            } else if (LoginUtil.checkLogin() == 2) {
                ContentValues values = new ContentValues();
                values.put("step", 114);
                IntentUtil.startActivity(getActivity(), NewSigninActivity.class, values);
            } else {
                IntentUtil.startActivity(getActivity(), LoginActivity.class);

            }
        }
    }

    @Override
    public int getCheckId() {
        return R.id.main_tab_more;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 打开下载好的apk
     */
    public void openDownloadedApk() {
        // Builds an ACTION_VIEW intent whose data URI FileUriUtil derives from downloadUrl;
        // handleMessage calls this for message 2.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUriUtil.pathToUri(getContext(), downloadUrl, intent);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 打开
     */
    public void openApkFileDefault() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUriUtil.pathToUri(getContext(), "", intent);
        intent.setData(uri);
        startActivity(intent);
    }

    public void installApk(String apkFileName) {
        AppUtil.installApk(apkFileName);
    }

    /**
     * Example: newVersionCode 12 and a URL ending in "/files/app.apk" give "12_app.apk"; a URL
     * with no slash makes lastIndexOf return -1, so the whole URL follows the prefix.
     */
    public String buildApkFileName(String downloadUrl) {
        return newVersionCode + "_" + downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
    }

    /**
     * 检查更新
     */
    public void checkVersion() {
        // Read on the calling thread before the request is submitted; the background task compares
        // the server's code against it.
        currentVersionCode = CommonUtil.getCurVersionCode(getActivity());
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            public void run() {
                progress.showProgressDialog();
                String jsonData = new Gson().toJson(new HashMap<String, String>());
                String responseJson = null;
                try {
                    responseJson = HttpUtil.sendHttpPost(jsonData, "https://www.pay-server.example:10005/app/version");
                    if (responseJson != null) {
                        VersionPro versionPro = BeanUtil.getBeanFromJson(responseJson, VersionPro.class);
                        if (versionPro != null && versionPro.getEntity() != null) {
                            Version version = versionPro.getEntity();
                            // A version code that is not a number makes parseInt throw, which the
                            // generic catch below turns into message 1 with an empty text.
                            newVersionCode = Integer.parseInt(version.getVersionCode());
                            versionName = version.getVersionName();
                            requiredUpdate = version.getRequired();
                            downloadUrl = version.getUrl();
                            updateMessage = version.getMessage();
                            apkSize = version.getSize();
                            // The forced case is tested first; both prompts need a strictly higher
                            // server code, so an equal code, for example 12 against 12, leads to
                            // the "no update" message 6.
                            if ("".equals(requiredUpdate) && newVersionCode > currentVersionCode) {
                                sendMsg(5, "");
                            } else if (newVersionCode > currentVersionCode) {
                                sendMsg(4, "");
                            } else {
                                sendMsg(6, "没有可用更新下载!!");
                            }
                        } else {
                            sendMsg(1, "");
                        }
                    } else {
                        sendMsg(1, "");
                    }
                } catch (YlzHttpException e) {
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    sendMsg(1, "");
                }
                // Reached on every path because all exceptions are caught above, so the progress
                // dialog is always hidden again.
                progress.hideDialog();
            }
        });
    }

    @Override
    public void sendMsg(int what, Object obj) {
        // The Message is built here and posted to the handler made in initViews, which moves the
        // result from pool threads to the main thread.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes used in this class: 1 toast, 2 toast and open APK, 4 optional update prompt, 5
        // forced prompt, 6 no update, 7 start download, 8 progress, 9 refresh user info.
        if (msg.what == 1) {
            showToast((String) msg.obj);
        } else if (msg.what == 2) {
            showToast((String) msg.obj);
            openDownloadedApk();
        } else if (msg.what == 4) {
            //更新提示
            AppManager.getInstance().getAppData().setHasNewVerson(true);
            updateRemindTips();
            String someMsg = "";
            if (!StringUtils.isEmpty(apkSize)) {
                someMsg = someMsg + (CommonUtil.btyeToMbyte(apkSize) + "");
            }

            someMsg = buildUpdateProMsg(someMsg);

            updateDialog.setContent(someMsg);
            updateDialog.showDialog();

        } else if (msg.what == 5) {
            // Forced update: same steps as message 4, but the prompt text comes from
            // buildForceUpdateProMsg, and cancelling it exits the app.
            AppManager.getInstance().getAppData().setHasNewVerson(true);
            updateRemindTips();
            String someMsg = "";
            if (!StringUtils.isEmpty(apkSize)) {
                someMsg = someMsg + (CommonUtil.btyeToMbyte(apkSize) + "");
            }

            someMsg = buildForceUpdateProMsg(someMsg);

            updateDialog.setContent(someMsg);
            updateDialog.showDialog();

        } else if (msg.what == 6) {
            // Clears the new-version flag so the dot disappears, then shows the message text sent
            // by checkVersion.
            AppManager.getInstance().getAppData().setHasNewVerson(false);
            updateRemindTips();
            showToast((String) msg.obj);
        } else if (msg.what == 7) {
            File saveDir = null;
            try {
                // If the external APK directory cannot be obtained, a toast is shown, the progress
                // dialog is hidden and no download starts.
                saveDir = SDDirUtils.getExternalApkDir(getActivity());
            } catch (Exception e) {
                showToast("SD卡初始化失败,无法进行下载操作");
                progressDialog.hideDialog();
                return false;
            }
            startDownload(downloadUrl, saveDir, false);
        } else if (msg.what == 8) {
            // obj holds the bytes downloaded so far as an Integer, sent by the Downloader's
            // progress callback or as the full size when the file is already finished.
            int currentSize = (Integer) msg.obj;
            progressDialog.getProgressBar().setProgress(currentSize);
            // Percentage is progress divided by max, truncated: 2,500,000 of 10,000,000 bytes
            // gives 0.25, shown as "25%"; 9,999,999 of 10,000,000 still shows "99%".
            float res = (float) (progressDialog.getProgressBar().getProgress()) / (float) progressDialog.getProgressBar().getMax();
            int progress = (int) (res * 100);
            progressDialog.getContentTV().setText(progress + "%");
            progressDialog.getDialog_downloaded_size().setText(CommonUtil.btyeToMbyte(currentSize + "") + "");//下载文件大小
            // On reaching the maximum the install buttons and retry icon are shown and the
            // downloader is dropped, so a later download starts with a new instance.
            if (progressDialog.getProgressBar().getProgress() == progressDialog.getProgressBar().getMax()) {
                progressDialog.getDialogTitle().setText("");
                progressDialog.button_LL.setVisibility(View.VISIBLE);
                progressDialog.getDialog_refresh_image().setVisibility(View.VISIBLE);
                downloader = null;
            }
        } else if (msg.what == 9) {
            refreshUserInfo();
        }
        return false;
    }

    private String buildUpdateProMsg(String someMsg) {
        // The update notes are appended only when the server sent them; the version name and size
        // text come first.
        if (updateMessage != null) {
            return "有可用新版本(" + versionName + "" + someMsg + "" + updateMessage;
        } else {
            return "有可用新版本(" + versionName + "" + someMsg + "";
        }
    }

    private String buildForceUpdateProMsg(String someMsg) {
        if (updateMessage != null) {
            // Same layout as the optional prompt, plus a line warning that refusing the update
            // exits the app and asking whether to update.
            return "有重要可用新版本(" + versionName + "" + someMsg + "不更新将自动退出应用,是否更新?\n" + updateMessage;
        } else {
            return "有重要可用新版本(" + versionName + "" + someMsg + "不更新将自动退出应用,是否更新?";
        }
    }

    /**
     * 开始下载
     *
     * @param saveDir   文件保存到父目录
     * @param isResumed 是否是继续下载
     */
    public void startDownload(final String downloadUrl, final File saveDir, final boolean isResumed) {
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            public void run() {
                try {
                    // An existing Downloader is reused, so its URL, directory and resume flag stay
                    // as first given; new arguments apply only when none exists.
                    if (downloader == null) {
                        downloader = new Downloader(getActivity(), downloadUrl, saveDir, 5, isResumed, newVersionCode + "");
                    }
                    final int fileSize = downloader.getFileSize();
                    // An already finished file sends a single progress message with the full size
                    // instead of downloading again.
                    if (downloader.isFinish()) {
                        sendMsg(8, fileSize);
                    } else {
                        // The bar maximum is set to the file size before downloading, so each
                        // later progress value in bytes maps directly onto the bar.
                        progressDialog.getProgressBar().setMax(fileSize);
                        downloader.download(new DownloadProgressListener() {
                            public void onDownloadSize(int downloadSize) {
                                sendMsg(8, downloadSize);
                            }
                        });
                    }
                } catch (YlzHttpException e) {
                    // Both failure paths show the exception's message as a toast through message
                    // 1.
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    sendMsg(1, e.getMessage());
                }
            }
        });
    }

    // 取消当前下载
    public void cancelDownload() {
        // Does nothing when no download is active or the last one already completed and cleared
        // the field.
        if (downloader != null) {
            downloader.stopDownload();
        }
    }

    public void updateLoginState() {
        // A checkLogin result of 3 hides the name and card info and shows the login view; every
        // other result does the reverse.
        if (LoginUtil.checkLogin() == 3) {
            if (usernameTv != null)
                usernameTv.setVisibility(View.INVISIBLE);
            if (cardInfoView != null)
                cardInfoView.setVisibility(View.INVISIBLE);
            if (loginView != null)
                loginView.setVisibility(View.VISIBLE);
        } else {
            if (usernameTv != null) {
                usernameTv.setVisibility(View.VISIBLE);
                // postInvalidate asks for a redraw of the name view after it becomes visible
                // again.
                usernameTv.postInvalidate();
            }
            if (cardInfoView != null)
                cardInfoView.setVisibility(View.VISIBLE);
            if (loginView != null)
                loginView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isShowStateBar() {
        return true;
    }

    @Override
    protected int getStateBarColor() {
        return R.color.paymenttheme;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 获取实名认证等级
     */
    private void fetchUserLevel() {
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends an empty JSON object and expects a response with "errorcode" and an
                    // "entity" object that holds "level".
                    String result = HttpUtil.sendHttpPost("{}", "https://www.pay-server.example:10005/app/userlevel");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        if ("00".equals(object.get("errorcode"))) {
                            JSONObject entity = new JSONObject(object.get("entity").toString());
                            String level = entity.get("level").toString();
                            // The level is written onto the cached user object; any failure
                            // (network, JSON parsing, missing keys, no cached user) is caught and
                            // only printed, leaving the badge unchanged.
                            UserInfosManager.getOnlineUserLinkDTO().setLinkCertLevel(level);
                            // Message 9 makes the main thread run refreshUserInfo, which redraws
                            // the badge with the new level.
                            sendMsg(9);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
