/*
 * Splash screen that starts the app session. It runs a skip-able countdown, shows an optional
 * advertisement image and can download and install an app update. Two background tasks run in
 * parallel with it: a device-information upload and an automatic login, which report back through
 * a main-thread Handler by message code. The countdown and its click both funnel into
 * startToMainActivity, which guards against leaving twice. The shared flag isUpdateing keeps the
 * countdown paused while an update dialog or download is active. init must run before anything
 * that uses handler or sputil.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.BindView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.kaozhibao.mylibrary.network.request.SyncRequester;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenbetor.trinea.common.dialog.ConfirmDialog;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.home.AdBean;
import com.fenbetor.ylzpayment.app.bean.home.AdBeanPro;
import com.fenbetor.ylzpayment.app.bean.login.LoginPro;
import com.fenbetor.ylzpayment.app.config.UrlConfig;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.malus.InflateListener;
import com.fenbetor.ylzpayment.app.malus.home.AdBeanMalus;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.ImageLoaderHelp;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LockUtils;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.PhoneAllInfoUtil;
import com.fenbetor.ylzpayment.app.util.SDDirUtils;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.aes.AES;
import com.fenbetor.ylzpayment.app.util.download.downloder.DownloadProgressListener;
import com.fenbetor.ylzpayment.app.util.download.downloder.Downloader;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressBarDialog;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.mine.bean.Version;
import com.fenbetor.ylzpayment.mine.bean.VersionPro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.textview.CountDownProgressView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.conn.ConnectTimeoutException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends CommonActivity implements Handler.Callback{
    private static final int HANDLER_LOGIN_HALF = 102;
    private static final int HANDLER_LOGIN_NO_ACCOUNT = 103;
    private static final int HANDLER_LOGIN_SUCCESS = 104;
    private static final int HANDLER_LOGIN_CHANCE_ACCOUNT = 105;
    private static final int HANDLER_LOGIN_ERROR = 106;
    private static final int HANDLER_UPDATE_VERSION_PROGRESS = 108;
    public static final int REQUEST_PERMISSION_PHONE = 1100;
    /**
     * Set by the first startToMainActivity call so that the countdown finishing, the countdown
     * click and onActivityResult together open the next screen at most once.
     */
    boolean mHasGotoMain = false;
    AdBean mAdBean;
    @BindView(R.id.splash_count)
    CountDownProgressView mCountView;
    ImageView mImageView;


    private int REQUEST_CAMERA_PREMISSION = 123;

    private SharedPreferencesUtil sputil = null;
    private TelephonyManager telephonyManager = null;

    private Handler handler;

    private int  curVersionCode;
    /**
     * True while an update dialog or download is active; onResume checks it so that returning to
     * this screen does not restart the countdown mid-update.
     */
    boolean isUpdateing = false;
    private ProgressBarDialog pbDialog;

    String deviceUid ;
    /**
     * Kept across download calls so that a retry reuses the same Downloader; the progress handler
     * clears it once the download reaches its maximum, and stopDownload acts on it only while it
     * is non-null.
     */
    public Downloader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.splash_activity);

        setImmersedStatusBarColor(R.color.white);

        // The device id is read once here and stored both in the field and in UserInfosManager;
        // LoginRunnable later reads the field.
        deviceUid = DeviceUtil.getUUid(this);
        UserInfosManager.setDeviceUid(deviceUid);

        // init must come first: it creates handler and sputil, which versionDeal and both
        // background tasks use.
        init();
        versionDeal();

        setNeedRunLock(false);
        setNeedRestart(false);
        UserInfosManager.setClear(false);
        UserInfosManager.setDefaultVisitor();

        // The phone-info upload and the login run on the shared thread pool, so neither blocks the
        // UI; their results come back only through sendMsg.
        ThreadPoolUtil.getInstance().submit(new PhoneInfoRunnable(this));
        DeviceUtil.sendPromoteDeviceMsg("06");

        ThreadPoolUtil.getInstance().submit(new LoginRunnable(this));
    }

    /**
     * 版本升级处理
     */
    public void versionDeal(){
        // Runs only when the stored version is older than the installed one. For example, stored
        // 27 and current 31 clears key "002102" and then stores 31. Stored 30 and current 31 only
        // stores 31. Any exception is printed and swallowed, so startup continues.
        try {
            int curVersionCode = CommonUtil.getCurVersionCode(this);
            int version = SPHelper.getVersion();
            if (version < curVersionCode) {
                if(version<29){
                    sputil.add("002102", "");
                }
                SPHelper.setVersion(curVersionCode);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets up the countdown, the main-thread handler, the phone-state permission and the
     * advertisement request. It assigns handler and sputil, which the later steps in onCreate
     * depend on.
     */
    public void init() {
        checkPermission();

        mImageView = (ImageView) findViewById(R.id.splash_image);
        mCountView.reset();
        mCountView.setProgressListener(new CountDownProgressView.ProgressListener() {
            @Override
            public void onFinish() {
                startToMainActivity();
            }

            @Override
            public void onProgress(int total) {

            }

            @Override
            public void onClick() {
                startToMainActivity();
            }
        });

        // The handler is created on the UI thread, so messages posted from pool threads through
        // sendMsg are handled on the main thread.
        handler = new Handler(this);
        sputil = SharedPreferencesUtil.getInstance();
        // The telephony manager is obtained only when READ_PHONE_STATE is already granted, or
        // below API 23. Otherwise the field stays null, and PhoneInfoRunnable then sends empty
        // imei and imsi values.
        if (Build.VERSION.SDK_INT >= 23) {

            int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(SplashActivity.this,
                    Manifest.permission.READ_PHONE_STATE);

            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, REQUEST_PERMISSION_PHONE);
            } else {
                this.telephonyManager = PhoneAllInfoUtil.getTelephonyManager(this);
            }
        } else {
            this.telephonyManager = PhoneAllInfoUtil.getTelephonyManager(this);
        }

        AdBeanMalus adBeanMalus = new AdBeanMalus();
        Map<String, String> params = new HashMap<>();
        params.put("type", "01");

        // The listener holds the activity only through a SoftReference, so a late reply after the
        // activity is gone is ignored.
        adBeanMalus.inflate("https://www.service.example:10005/ad/getAdList.html", params, new AdInflateListener(this));

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad opens in a web view only if one was loaded, its state is "01" and it has
                // a non-empty url. The relative url is appended to the service base address.
                if(mAdBean!=null){
                    if(mAdBean.getState().equals("01")){
                        if(!TextUtils.isEmpty(mAdBean.getUrl())){
                            ContentValues values = new ContentValues();
                            values.put("url","https://www.service.example:10005"+mAdBean.getUrl());
                            IntentUtil.startActivity(SplashActivity.this,ShareWebViewActivity.class,values);
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查版本更新
     */
    public void checkVersion(){
        // SyncRequester performs its request on the calling thread, and the result is compared as
        // an integer. A remote versionCode of 32 against an installed 31 shows the update dialog.
        // A non-numeric code makes parseInt throw out of this method.
        curVersionCode = CommonUtil.getCurVersionCode(this);
        AppManager.getInstance().setVersionCode(curVersionCode);

        SyncRequester receiver = new SyncRequester(this);
        String versionJson =  receiver.get("https://www.service.example:10005/app/version");
        if(!StringUtils.isEmpty(versionJson)){
            VersionPro versionPro = BeanUtil.getBeanFromJson(versionJson, VersionPro.class);
            if(versionPro!=null){
                if(versionPro.isSuccess()){
                    Version entity = versionPro.getEntity();
                    if(Integer.parseInt(entity.getVersionCode()) > curVersionCode){
                        showUpdateVersionDialog(entity);
                    }
                }
            }

        }

        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://www.service.example:10005/app/version", null),
                new GenericsCallback<VersionPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public void onResponse(VersionPro response, int id) {}
        });
    }

    /**
     * Wraps a code and payload in a Message and posts it to handler. It can be called from any
     * thread, but handler must already exist, which init guarantees before the pool tasks start.
     */
    public void sendMsg(int type, Object err) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = err;
        handler.sendMessage(msg);
    }

    /**
     * Codes 1 and 2 come from download errors and other callers: both toast the payload, and 2
     * also finishes the activity. The login codes 102 to 106 and the progress code 108 are then
     * handled by the switch.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 1)
        {
            showToast((String) msg.obj);
        } else if (msg.what == 2)
        {
            showToast((String) msg.obj);
            finish();
        }

        // The first three login outcomes post the same MessageEvent(101) for other subscribers.
        // HANDLER_LOGIN_ERROR deliberately does nothing here.
        switch (msg.what) {
            // HALF posts the event once, the same as the NO_ACCOUNT branch.
            case HANDLER_LOGIN_HALF:
                EventBus.getDefault().post(new MessageEvent(101));
                break;
            case HANDLER_LOGIN_NO_ACCOUNT:
                EventBus.getDefault().post(new MessageEvent(101));
                break;
            case HANDLER_LOGIN_SUCCESS:
                EventBus.getDefault().post(new MessageEvent(101));
                break;
            case HANDLER_LOGIN_CHANCE_ACCOUNT:
                // The payload sent for this case is an empty string, so accountMsg is put as "".
                // Step 114 is passed to the sign-in screen, which replaces this activity.
                ContentValues values = new ContentValues();
                values.put("accountMsg",msg.obj.toString());
                values.put("step", 114);
                IntentUtil.startActivityWithFinish(this,NewSigninActivity.class,values);
                break;
            case HANDLER_LOGIN_ERROR:
                break;
            case HANDLER_UPDATE_VERSION_PROGRESS:
                // The payload is the downloaded byte count as an Integer. The progress bar maximum
                // was set earlier to the file size in download.
                int downloadedSize = (int) (msg.obj);
                pbDialog.getProgressBar().setProgress(downloadedSize);
                // The percentage is computed from the bar's own progress and maximum. For example,
                // 500,000 of 2,000,000 gives 0.25, shown as 25%.
                float tmpPercent = ((float) pbDialog.getProgressBar().getProgress()) / ((float) pbDialog.getProgressBar().getMax());
                int progress = (int) (tmpPercent * 100);
                pbDialog.getContentTV().setText("已完成" + progress + "%");
                pbDialog.getDialog_downloaded_size().setText(CommonUtil.btyeToMbyte(downloadedSize+"")+"MB");
                // When progress equals the maximum, the install and retry controls appear, and
                // loader is cleared so that a later download builds a fresh Downloader.
                if (pbDialog.getProgressBar().getProgress() == pbDialog.getProgressBar().getMax()) {
                    pbDialog.getDialogTitle().setText("下载完成");
                    pbDialog.button_LL.setVisibility(View.VISIBLE);
                    pbDialog.getDialog_refresh_image().setVisibility(View.VISIBLE);
                    loader = null;
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage after this
        // callback.
        return false;
    }

    /**
     * Opens the new-feature guide when its stored version is older than the installed version
     * code, and otherwise opens MainActivity. If anything throws, the splash finishes instead.
     */
    public void startToMainActivity() {
        if (!mHasGotoMain) {
            mHasGotoMain = true;
            try {
                int curVersionCode = CommonUtil.getCurVersionCode(this);
                if(SPHelper.getFunctionVersion() < curVersionCode){
                    IntentUtil.startActivityWithDelayFinish(this, new Intent(this, NewFunctionGuideActivity.class));
                }
                else {
                    IntentUtil.startActivity(SplashActivity.this, new Intent(
                            SplashActivity.this, MainActivity.class));
                }

            } catch (Exception e) {
                e.printStackTrace();
                IntentUtil.finishActivity(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages from the background tasks are dropped so they are not handled after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void doAfterBack() {
        super.doAfterBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts on every resume unless an update is in progress. After an install
        // attempt, setupApk resets isUpdateing, so the next resume restarts it.
        if (mCountView != null && !isUpdateing) {
            mCountView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCountView != null) {
            mCountView.pause();
        }
    }

    /**
     * Builds a non-cancelable confirm dialog and pauses the countdown while it is shown. For a
     * required update ("y"), declining closes every activity. For an optional update, declining
     * resumes the countdown. Confirming starts the download dialog in both cases.
     */
    public void showUpdateVersionDialog(final Version versionInfo) {
        final ConfirmDialog messageDialog = new ConfirmDialog(this);
        String Description = versionInfo.getMessage();

        if("y".equals(versionInfo.getRequired())){
            messageDialog.setContent("更新提示", "有重要可用新版本(" + versionInfo.getVersionName() + ")更新,不更新将自动退出应用,是否更新?\n" + Description, "退出", "更新");
            messageDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    initPbDialog(versionInfo);
                }
                @Override
                public void onCancel() {
                    AppManager.getInstance().killAllActivity();
                }
            });
        }else {
            messageDialog.setContent("更新提示", "有可用新版本(" + versionInfo.getVersionName() + ")更新,是否更新?\n" + Description, "取消", "更新");
            messageDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    initPbDialog(versionInfo);
                }
                @Override
                public void onCancel() {
                    //关闭弹框后恢复倒计时
                    isUpdateing = false;
                    mCountView.start();
                }
            });
        }

        // The dialog cannot be dismissed by touch or back, so one of its two buttons decides the
        // flow.
        messageDialog.setCancelable(false);
        messageDialog.show();
        //弹框期间暂停倒计时
        isUpdateing = true;
        mCountView.pause();
    }


    /**
     * Shows the progress dialog in its initial 0% state, wires its buttons and starts the download
     * into the external APK directory. If that directory cannot be resolved, it toasts and returns
     * with the dialog still shown and no download started.
     */
    public void initPbDialog(final Version versionInfo){
        this.pbDialog =  new ProgressBarDialog(this);
        this.pbDialog.setEnterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install path is rebuilt with getFileName, which must match the name under
                // which the download was saved.
                pbDialog.hideDialog();
                setupApk(SDDirUtils.getExternalApkDir(SplashActivity.this)+"/"+getFileName(versionInfo));
            }
        });


        this.pbDialog.setCanelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pbDialog.hideDialog();
            }
        });

        this.pbDialog.setBackPressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back dismisses the download only for non-required updates. It then resumes the
                // countdown and stops the loader; for a required update, back is ignored.
                if(!"y".equalsIgnoreCase(versionInfo.getRequired()))
                {
                    pbDialog.hideDialog();
                    isUpdateing = false;
                    mCountView.start();
                    stopDownload();
                }
            }
        });

        // The retry image is only made visible by the completion branch of the progress handler.
        // It re-resolves the directory and calls download again, which reuses loader if it is
        // still set.
        this.pbDialog.getDialog_refresh_image().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File path = null;
                try
                {
                    path = SDDirUtils.getExternalApkDir(SplashActivity.this);
                } catch (Exception e)
                {
                    showToast("SD卡初始化失败,无法进行下载操作");
                    return;
                }
                download(versionInfo, versionInfo.getUrl(), path,true);
            }
        });

        this.pbDialog.getContentTV().setText("已完成0%");
        this.pbDialog.getProgressBar().setProgress(0);
        this.pbDialog.getDialogTitle().setText("正在下载");
        this.pbDialog.button_LL.setVisibility(View.GONE);
        this.pbDialog.getEnterBN().setText("安装");
        this.pbDialog.getDialog_refresh_image().setVisibility(View.GONE);
        this.pbDialog.getDialog_downloaded_size().setText("0MB");
        this.pbDialog.getDialog_file_size().setText("/"+CommonUtil.btyeToMbyte(versionInfo.getSize())+"MB");


        this.pbDialog.show();

        File path = null;
        try
        {
            path = SDDirUtils.getExternalApkDir(this);
        } catch (Exception e)
        {
            showToast("SD卡初始化失败,无法进行下载操作");
            return;
        }

        download(versionInfo, versionInfo.getUrl(), path,true);
    }

    /**
     * Combines the version code with the last path segment of the url. For example, code 35 with a
     * url ending in /files/app.apk gives "35_app.apk". A url without '/' keeps the whole url,
     * since lastIndexOf returns -1.
     */
    public String getFileName(Version versionInfo) {
        return versionInfo.getVersionCode() + "_" + versionInfo.getUrl().substring(versionInfo.getUrl().lastIndexOf('/') + 1);
    }

    /**
     * Installs only if the archive passes isSignedLikeThisApp. isUpdateing is cleared on both
     * paths, so the countdown can resume on the next onResume.
     */
    public void setupApk(String apkFile){
        if (!isSignedLikeThisApp(apkFile)) {
            showToast("安装包校验失败");
            isUpdateing = false;
            return;
        }
        AppUtil.installApk(apkFile);
        isUpdateing = false;
    }

    /**
     * Accepts the archive only if it parses, has this app's package name and has a non-empty
     * signature array equal, element by element, to the installed package's signatures. Any
     * exception, such as a missing file, yields false.
     */
    private boolean isSignedLikeThisApp(String apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    public  void stopDownload(){
        if(loader!=null){
            loader.stopDownload();
        }
    }

    /**
     * Runs on the thread pool. If the Downloader reports it is already finished, it sends the full
     * size once so the dialog jumps to completion. Otherwise it sets the bar maximum to the file
     * size and forwards each progress callback as a HANDLER_UPDATE_VERSION_PROGRESS message.
     * Failures are reported as code 1 toasts.
     */
    public void download(final Version versionInfo, final String urlstr, final File savedir, final boolean isPause) {
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-null loader is reused, so the url, directory and version passed on a
                    // later call are ignored until the completion branch clears it.
                    if(loader==null){
                        loader = new Downloader(SplashActivity.this, urlstr, savedir, 5,isPause,versionInfo.getVersionCode()+"");
                    }
                    int fileSize = loader.getFileSize();
                    if(loader.isFinish()){
                        sendMsg(HANDLER_UPDATE_VERSION_PROGRESS, fileSize);
                    }else {
                        pbDialog.getProgressBar().setMax(fileSize);
                        loader.download(new DownloadProgressListener() {
                            @Override
                            public void onDownloadSize(int size) {
                                sendMsg(HANDLER_UPDATE_VERSION_PROGRESS, size);
                            }
                        });
                    }
                } catch (YlzHttpException e) {
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    sendMsg(1, e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // The first back-key press, with no repeat, closes every activity through AppManager and
        // consumes the event. All other key events go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

            AppManager.getInstance().killAllActivity();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    private void checkPermission() {
        // Requests camera and external-storage permissions through EasyPermissions with request
        // code 123 when either is missing.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要申请拍照、SD卡权限",
                    REQUEST_CAMERA_PREMISSION, perms);
        }

    }
    /**
     * Any returning activity result, whatever its code, leads straight on to the next screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        startToMainActivity();
    }


    /**
     * Receives the ad list reply and displays the first ad. It holds the activity softly and skips
     * all work if the activity is gone or finishing.
     */
    private static class AdInflateListener implements InflateListener {

        private SoftReference<SplashActivity> activityRef;

        public AdInflateListener(SplashActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void afterInflate(Object object) {
            AdBeanPro adBeanPro = (AdBeanPro) object;
            showAd(adBeanPro);
        }

        public void showAd(AdBeanPro adBeanPro) {
            final SplashActivity activity = activityRef.get();
            if(activity == null || activity.isFinishing()){
                return;
            }

            // The fade-in from fully transparent to opaque over 1000 ms is created here but
            // started only once the image has loaded.
            final AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(1000);

            // The ad is shown only when errorcode is "00" and the entity list is non-empty. The
            // saved ad is cleared before the state check, so a first ad whose state is not "01"
            // leaves no ad saved and none displayed.
            if(adBeanPro!=null){
                if("00".equals(adBeanPro.getErrorcode())){
                    List<AdBean> entity = adBeanPro.getEntity();
                    if(entity!=null){
                        if(entity.size()>0){
                            //广告初始化
                            SPHelper.clearAdBean();
                            activity.mAdBean = entity.get(0);
                            if(activity.mAdBean != null){
                                // Only the first entry is considered. It is persisted and loaded
                                // into mImageView, with the loading listener responsible for the
                                // fade-in.
                                if(activity.mAdBean.getState().equals("01")){
                                    SPHelper.setAdBean(activity.mAdBean);
                                    ImageLoaderHelp.getNoDefaultImageLoader().displayImage(
                                            UrlConfig.getUrl(activity.mAdBean.getImageUri()),
                                            activity.mImageView,new AdImageLoadingListener(activity,animation));
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Starts the fade-in once the ad image has loaded; the other loading callbacks do nothing.
     */
    private static class AdImageLoadingListener implements ImageLoadingListener{

        private SoftReference<SplashActivity> activityRef;
        private AlphaAnimation animation;
        public AdImageLoadingListener(SplashActivity activity,AlphaAnimation animation) {
            this.activityRef = new SoftReference<>(activity);
            this.animation = animation;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            final SplashActivity activity = activityRef.get();

            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inSampleSize = 4;
            // The animation starts only if the activity is still alive and not finishing, because
            // the image loader may report after the splash has gone.
            if(activity == null || activity.isFinishing()){
                return;
            }
            activity.mImageView.startAnimation(animation);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }


    /**
     * 收集手机的设备信息数据
     */
    private static class PhoneInfoRunnable implements Runnable{
        private SoftReference<SplashActivity> activityRef;
        public PhoneInfoRunnable(SplashActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }
        @Override
        public void run(){

            // Skips the upload if the activity has already been reclaimed. Otherwise it first
            // records "manager.user.mobileinfo" = "Y" in preferences, then gathers device details
            // and posts them as JSON.
            SplashActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("manager.user.mobileinfo", "Y");
            activity.sputil.add(params);

            JSONObject json = new JSONObject();
            String imei = "";
            String imsi = "";
            // imei and imsi stay empty strings when the telephony manager was never obtained
            // because the phone-state permission was missing.
            if(activity.telephonyManager != null)
            {
                imei = activity.telephonyManager.getDeviceId();
                imsi = activity.telephonyManager.getSubscriberId();
            }

            String model = PhoneAllInfoUtil.getPhoneModel();
            String brand = PhoneAllInfoUtil.getPhoneBrand();
            String totalMemory = PhoneAllInfoUtil.getTotalMemory(activity);
            // Screen size is sent as width*height, for example "1080*1920", even though the JSON
            // key reads heightandwidth.
            String widthAndHeight = activity.getWindowManager().getDefaultDisplay().getWidth() + "*" + activity.getWindowManager().getDefaultDisplay().getHeight();
            String cpuinfo =  "cpu类型:"+PhoneAllInfoUtil.getCpuInfo()[0]+",cpu频率:"+PhoneAllInfoUtil.getCpuNumCores()+"核心"+PhoneAllInfoUtil.GetMaxCpuFreq()+"KHZ";
            String versionsdk = PhoneAllInfoUtil.getFullPhoneInfo().get("versionsdk");
            String board = PhoneAllInfoUtil.getFullPhoneInfo().get("board");
            String bootloader = PhoneAllInfoUtil.getFullPhoneInfo().get("bootloader");
            String device = PhoneAllInfoUtil.getFullPhoneInfo().get("device");
            String display = PhoneAllInfoUtil.getFullPhoneInfo().get("display");
            String fingerprint = PhoneAllInfoUtil.getFullPhoneInfo().get("fingerprint");
            String hardware = PhoneAllInfoUtil.getFullPhoneInfo().get("hardware");
            String manufacturer = PhoneAllInfoUtil.getFullPhoneInfo().get("manufacturer");
            String versionrelease = PhoneAllInfoUtil.getFullPhoneInfo().get("versionrelease");
            String versioncodename = PhoneAllInfoUtil.getFullPhoneInfo().get("versioncodename");
            String versionincremental = PhoneAllInfoUtil.getFullPhoneInfo().get("versionincremental");
            String versionsdkint = PhoneAllInfoUtil.getFullPhoneInfo().get("versionsdk_int");
            String bootstate = PhoneAllInfoUtil.getMobileHardwareInfo();

            //发送手机信息到服务器
            try {
                json.put("imei", imei);
                json.put("imsi",imsi);
                json.put("model",model);
                json.put("brand",brand);
                json.put("totalmemory",totalMemory);
                json.put("heightandwidth",widthAndHeight);
                json.put("cpuinfo", cpuinfo);
                json.put("versionsdk",versionsdk);
                json.put("board",board);
                json.put("bootloader",bootloader);
                json.put("device",device);
                json.put("display",display);
                json.put("fingerprint",fingerprint);
                json.put("hardware", hardware);
                json.put("manufacturer", manufacturer);
                json.put("versionrelease", versionrelease);
                json.put("versioncodename",versioncodename);
                json.put("versionincremental",versionincremental);
                json.put("versionsdkint",versionsdkint);
                // gettime is a 14-digit local timestamp, such as 20240101120000 for noon. Any
                // failure while building or posting is printed and otherwise ignored.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                json.put("gettime",sdf.format(new Date()));
                json.put("other", bootstate);
                HttpUtil.sendHttpPost(json, "https://www.service.example:10005/app/phonemsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 登陆处理
     */

    private static class LoginRunnable implements Runnable{
        private SoftReference<SplashActivity> activityRef;
        public LoginRunnable(SplashActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }


        /**
         * Logs in automatically with the remembered phone number and a device token. It then
         * reports the outcome to the main thread with one of the HANDLER_LOGIN_* codes, and every
         * failure maps to HANDLER_LOGIN_ERROR.
         */
        @Override
        public void run() {
            SplashActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            String remberPhone = activity.sputil.get("manager.user.remberUserName");
            String uuid = activity.deviceUid;
            String srhToken = activity.sputil.getByDecode("002101");
            JSONObject json = new JSONObject();

            try {
                json.put("onlinePhone",remberPhone);  //登陆号码
                // The token is AES-encrypted with the device uid after its first 8 characters as
                // the key. The plaintext is a 14-character yyyyMMddHHmmss stamp followed by the
                // stored token. A uid shorter than 8 characters or null throws, which falls into
                // the generic catch as "请求失败".
                json.put("deviceToken", AES.encrypt(uuid.substring(8),
                        DateHelper.dateToString(new Date(), "yyyyMMddHHmmss")+srhToken));
                json.put("ip",DeviceUtil.getLocationIp(activity));
                json.put("address","厦门");
                json.put("uuid",DeviceUtil.getUUid(activity));        //设备的uuid
                json.put("model", PhoneAllInfoUtil.getPhoneModel()); //机型
                json.put("brand",PhoneAllInfoUtil.getPhoneBrand());      //品牌
                json.put("systemName","ANDROID");     //操作系统
                json.put("systemVersion", PhoneAllInfoUtil.getFullPhoneInfo().get("versionrelease"));   //操作系统版本
                json.put("widthHeight",DeviceUtil.getWidthAndHeight(activity)); //屏幕宽高
                json.put("other","其他信息");
                json.put("token", DeviceUtil.getUUid(activity));      //请求的token

                // The post is synchronous on this pool thread; its reply is parsed into LoginPro.
                String response = HttpUtil.sendHttpPost(json, "https://www.service.example:10005/app/login");

                LoginPro loginInfo = BeanUtil.getBeanFromJson(response, LoginPro.class);
                // A null result or missing errorcode counts as a failed request. A non-"00"
                // errorcode forwards the server message as HANDLER_LOGIN_ERROR.
                if(loginInfo != null && loginInfo.getErrorcode() !=null ){
                    if("00".equals(loginInfo.getErrorcode())){
                        UserInfosManager.setLoginEntity(loginInfo.getEntity());
                        UserInfosManager.setLoginName(remberPhone);  //初始化 loginName

                        // The app lock is armed only when a lock parameter is stored and the login
                        // entity has an online user.
                        if(!StringUtils.isEmpty(LockUtils.getLockParam(activity.sputil, "001001"))&& UserInfosManager.getLoginEntity().getOnlineUser()!=null){
                            AppManager.getInstance().setNeedLock(true);
                        }

                        if(!StringUtils.isEmpty(uuid)){  //如果uuid 不为空
                            // The first 14 characters of the decrypted token are dropped, the same
                            // length as the timestamp prefix used when encrypting. The rest is
                            // stored encoded for the next login.
                            String deviceToken = AES.decrypt(uuid.substring(8),LoginUtil.getDeviceToken()).substring(14);
                            activity.sputil.addByEncode("002101",deviceToken);//设备唯一标示的token
                            UserInfosManager.setDeviceToken(deviceToken); //初始化 deviceToken
                        }

                        // linkInfo selects the outcome. "00" gives HALF if a user certificate is
                        // present and NO_ACCOUNT otherwise, "01" gives SUCCESS after loading the
                        // user photo, and "02" gives CHANCE_ACCOUNT. Any other value sends no
                        // message.
                        String linkInfo = loginInfo.getEntity().getLinkInfo();
                        //判断是否有链接节点的信息
                        if("00".equals(linkInfo)){
                            if(loginInfo.getEntity().getUserCert() != null){
                                activity.sendMsg(HANDLER_LOGIN_HALF, "");
                            }else {
                                activity.sendMsg(HANDLER_LOGIN_NO_ACCOUNT, "未找到默认账户");
                            }
                        }else if("01".equals(linkInfo)){
                            UserInfosManager.setLoginEntity(loginInfo.getEntity());        //设置用户信息
                            UserPhotoUtil.getUserPicNoThread();
                            activity.sendMsg(HANDLER_LOGIN_SUCCESS, "");
                        }else if("02".equals(linkInfo)){
                            activity.sendMsg(HANDLER_LOGIN_CHANCE_ACCOUNT, "");
                        }
                    } else {
                        activity.sendMsg(HANDLER_LOGIN_ERROR, loginInfo.getMessage());  //异常处理
                    }
                }
                else{
                    activity.sendMsg(HANDLER_LOGIN_ERROR, "请求失败");  //异常处理
                }

            } catch (YlzHttpException o) {
                // Each catch sends HANDLER_LOGIN_ERROR; the switch in handleMessage takes no
                // action for it, so the splash continues on its countdown.
                activity.sendMsg(HANDLER_LOGIN_ERROR, o.getMessage());  //异常处理
            } catch (ConnectTimeoutException e) {
                activity.sendMsg(HANDLER_LOGIN_ERROR, "连接超时");  //异常处理
            } catch (Exception e) {
                activity.sendMsg(HANDLER_LOGIN_ERROR, "请求失败");  //异常处理
            }

        }
    }
}
