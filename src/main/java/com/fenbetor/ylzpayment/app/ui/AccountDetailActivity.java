/*
 * Shows the signed-in user's account details, lets the user change the avatar, and logs the user
 * out. initView wires the click listeners and builds the photo popup. doForRefresh fills the text
 * views from UserInfosManager's OnlineUserLinkDTO, and it runs on create, on resume when a refresh
 * flag is set, on a MessageEvent and after some activity results. The avatar path runs
 * showUserPicMenu, then takePhoto or takePic, then onActivityResult, beginCrop and the crop
 * result, and ends in sendPicThread, which uploads on a pool thread and reports back through
 * handleMessage. setNeedRunLock is switched off before each external activity starts and back on
 * when its result returns.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.activity.mime.ValidPwdActivity;
import com.fenbetor.ylzpayment.app.config.GlobalName;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.photo.util.FileUtils;
import com.fenbetor.ylzpayment.app.tool.picCrop.Crop;
import com.fenbetor.ylzpayment.app.util.BitMapUtils;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.Logs;
import com.fenbetor.ylzpayment.app.util.SDDirUtils;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.fileuri.FileUriUtil;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener itself, so the single onClick below dispatches on view id for every
 * row that initView registers.
 */
public class AccountDetailActivity extends SlidingActivity implements OnClickListener{
	@BindView(R.id.ada_name)TextView adaName;
	@BindView(R.id.ada_id)TextView adaId;
	@BindView(R.id.ada_ssid)TextView adaSsid;
	@BindView(R.id.ada_ssid_type)TextView ada_ssid_type;
	@BindView(R.id.ada_birth)TextView adaBirth;
	@BindView(R.id.ada_sex)TextView adaSex;
	@BindView(R.id.tv_phone_num)TextView phoneNum;
	@BindView(R.id.modify_phone_ll) LinearLayout modify_phone_ll;
	@BindView(R.id.real_name_ll) LinearLayout real_name_ll;
	@BindView(R.id.user_pic_set_ll) LinearLayout user_pic_set_ll;
	@BindView(R.id.user_photo_iv) ImageView user_photo_iv;
	@BindView(R.id.change_account_ll)LinearLayout change_account_ll;
    @BindView(R.id.ada_id_layout)LinearLayout mChangeIdLayout;
    @BindView(R.id.ada_ssid_layout)LinearLayout mChangeSsid;
	@BindView(R.id.iv_real_name_level)ImageView mRealNameLevel;
	/**退出登录按钮*/
	@BindView(R.id.login_out)
	Button logOut;

    //处理头像用到
    private PopupWindow pop = null;
    private LinearLayout ll_popup = null;
    private int step = 0;
    /**摄像拍摄照片，需要提前存入这个uri*/
    private Uri photoUri;
    /**
     * Request code checked in onActivityResult: result 111 refreshes, any other result finishes
     * this activity, and RESULT_OK also triggers the later refresh.
     */
    private static final int REQUEST_FOR_CHANGE_INFO = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.account_detail_activity_v2);
        // The views are filled here only when the login check returns 1 or 2; otherwise they keep
        // their layout text until a later refresh.
        int mCheckLoginEnum = LoginUtil.autoCheckLoginNotOpen(this);
        if (mCheckLoginEnum == 1 || mCheckLoginEnum == 2) {
            doForRefresh();
        }
	}

    public void setUserPic(){
        UserPhotoUtil.setUserPic(this.user_photo_iv, false);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_pic_set_ll: //修改图片
			showUserPicMenu();
			break;
		case R.id.change_account_ll:
            IntentUtil.startActivity(this, AccountAddListActivity.class);
			break;
		case R.id.modify_phone_ll:
            // The three verification entries differ only in the mSource value passed to
            // ValidPwdActivity as an extra.
            ContentValues contentValues3 = new ContentValues();
            contentValues3.put("mSource","103");
			IntentUtil.startActivity(AccountDetailActivity.this, ValidPwdActivity.class, true, contentValues3);
			break;
        case R.id.ada_id_layout:
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("mSource","102");
            IntentUtil.startActivity(AccountDetailActivity.this, ValidPwdActivity.class, true, contentValues1);
            break;
        case R.id.ada_ssid_layout:
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("mSource","101");
            IntentUtil.startActivity(AccountDetailActivity.this, ValidPwdActivity.class, true, contentValues2);
            break;
		case R.id.real_name_ll: //进入实名认证页面
            IntentUtil.startActivity(this, IdentifiInstructionActivity.class);
			break;
		case R.id.login_out: //退出登录
            loginOut();
            break;
        default:
            break;
		}
	}


    /**
     * 初始化popupwindows
     */
    public void initPopWindow(){
        //初始化window
        pop = new PopupWindow(this);
        //为window添加view
        View view = this.getLayoutInflater().inflate(R.layout.photo_item_popupwindows, null);

        //设置popupwindow宽高
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Setting a background drawable together with focusable and outside-touchable lets a touch
        // outside the window or the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // ll_popup is kept in a field because showUserPicMenu animates it and every dismiss path
        // below clears that animation.
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // Tapping the parent layout around ll_popup closes the menu the same way Cancel does.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        /** 点击窗口外部区域时关闭窗口  */
        parent.setOnClickListener( new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The capture intent is launched before the popup is dismissed; its result comes
                // back later in onActivityResult under request code 1.
                takePhoto();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        /** 从相册中选取  */
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //激活系统图库，选择一张图片
                takePic();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }


    /**
     * 选择相片类型时候显示的窗口
     */
    public void showUserPicMenu()
    {
        // Requires initPopWindow to have run; the slide-in animation starts on ll_popup and the
        // window is anchored to the bottom of the root view at offset 0,0.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.photo_activity_translate_in));
        pop.showAtLocation(this.getRootView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 拍照获取图片
     *
     */
    public void takePhoto()
    {
        //执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        // Without mounted external storage no intent is sent, and only a toast is shown.
        if(SDState.equals(Environment.MEDIA_MOUNTED))
        {
            try {
                File file=new File(FileUtils.getSDPATH(this));
                if(!file.exists())
                {
                    file.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date()) + ".jpg";
                // The target Uri is saved in photoUri because the camera writes to EXTRA_OUTPUT
                // and the result intent need not carry the image, so case 1 of onActivityResult
                // crops from this field rather than from data.
                photoUri = FileUriUtil.fileToUri(this,new File(file,fileName), intent);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                // The run lock stays off while the camera is in front and is restored first thing
                // in onActivityResult.
                setNeedRunLock(false);
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                // Only a missing camera activity is caught here; the lock is restored at once
                // because no result will arrive.
                setNeedRunLock(true);
                showToast("没有找到储存目录");
            }
        }
        else
        {
            showToast("没有储存卡");
        }
    }


    /**
     * 从相册中取图片
     */
    public void takePic() {
        // The gallery returns the chosen image's content Uri in data.getData(), which is read
        // under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setNeedRunLock(false);
        this.startActivityForResult(intent, 2);
    }

    @Override
    public void initView() {
        this.modify_phone_ll.setOnClickListener(this);
        this.mChangeSsid.setOnClickListener(this);
        this.real_name_ll.setOnClickListener(this);
        this.user_pic_set_ll.setOnClickListener(this);
        this.change_account_ll.setOnClickListener(this);
        // adaName has no case in onClick, so its taps reach the default branch.
        this.adaName.setOnClickListener(this);
        this.mChangeIdLayout.setOnClickListener(this);
        this.logOut.setOnClickListener(this);
        // The popup is built here, so showUserPicMenu works only after initView has run.
        this.initPopWindow();
        new CommonTitleBarManager.Builder(this.getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .setMiddlerView(
                        TitleMiddlerViewUtil.createTextView("个人中心", R.color.topbar_text_color_black))
                .setBackgroundColor(R.color.white)
                .build();
    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForRefresh() {
        // The logout button is hidden when checkLogin returns 3 and shown for every other value.
        this.logOut.setVisibility(LoginUtil.checkLogin() == 3 ? View.GONE : View.VISIBLE);
        // All field updates sit in one try, so an exception from any formatter or map lookup
        // leaves the remaining views with their previous text.
        try {
            this.adaName.setText(LoginUtil.getUserName());
            OnlineUserLinkDTO mOnlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
            // With no OnlineUserLinkDTO only the name and the logout button are updated, and the
            // avatar and detail fields are left as they were.
            if(mOnlineUserLinkDTO!=null){
                setUserPic();
                // An empty ID number shows 暂无; otherwise the masked form from StringUtils is
                // shown.
                this.adaId.setText(TextUtils.isEmpty(mOnlineUserLinkDTO.getIdNo())
                        ? "暂无" : StringUtils.displayByAsteriskByIdNo(mOnlineUserLinkDTO.getIdNo()));
                String mBackCard = CommonUtil.splitBySpot(mOnlineUserLinkDTO.getCardNo());
                this.adaSsid.setText(TextUtils.isEmpty(mBackCard) ? "暂无" : StringUtils.displayByAsteriskBySbCard(mBackCard));
                this.ada_ssid_type.setText(CommonUtil.getCardTypeName(mOnlineUserLinkDTO.getCardType())+"号");
                this.adaBirth.setText(DateHelper.convertToStrDate(mOnlineUserLinkDTO.getUserBirthday()));
                this.adaSex.setText(GlobalName.sexMap.get(mOnlineUserLinkDTO.getUserSex()));
                // The mobile phone is preferred, and the online phone is the fallback when it is
                // empty.
                this.phoneNum.setText(TextUtils.isEmpty(mOnlineUserLinkDTO.getMobilePhone())
                        ?mOnlineUserLinkDTO.getOnlinePhone():mOnlineUserLinkDTO.getMobilePhone());
                this.mRealNameLevel.setBackgroundResource(GlobalName.realNameResIdMap.get(mOnlineUserLinkDTO.getLinkCertLevel()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doForDestory() {

    }

	public void loginOut() {
		// The whole logout runs inside startThread's Runnable, including the progress dialog calls
		// and the one-second pause before finishing.
		this.startThread(new Runnable() {
			@Override
			public void run() {
                progress.showProgressDialog();
                progress.setCancelable(false);
				// The server call has its own try, so any failure is only printed and the local
				// logout below still runs.
				try {
					// 登出
					String jsonInfo = "{}";
                    HttpUtil.sendHttpPostNotRelogin(jsonInfo, "https://pay.example:10005/app/loginout");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The local session is cleared and the user is reset to the default visitor before
				// the dialog becomes cancellable again and is hidden.
				LoginUtil.loginOut(AccountDetailActivity.this);
                UserInfosManager.setDefaultVisitor();
                progress.setCancelable(true);
                progress.hideDialog();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				IntentUtil.finishActivity(AccountDetailActivity.this);
			}
		});
	}

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Code 105 finishes this screen and code 116 refreshes it; the isFinishing checks skip
        // both once the activity is already closing.
        if(messageEvent.getCode() == 105){
            if (!this.isFinishing()) {
                IntentUtil.finishActivity(this);
            }
        }else if(116 == messageEvent.getCode()){
            if (!this.isFinishing()) {
                this.doForRefresh();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so each time the flag is set this screen
        // refreshes once on its next resume.
        if(UserInfosManager.isNeedRefreshAccountDetail()) {
            UserInfosManager.setNeedRefreshAccountDetail(false);
            doForRefresh();
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The lock switched off in takePhoto and takePic is restored for every result, including
        // cancellations and unrelated request codes.
        setNeedRunLock(true);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
            case 1:  //拍照返回
                switch (resultCode) {
                    case RESULT_OK:
                        try {
                            // Camera results crop from photoUri, which was saved when the capture
                            // started; a cancelled capture does nothing.
                            beginCrop(photoUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case 2:  //从相册选择图片返回
                switch (resultCode) {
                    case RESULT_OK:
                        try {
                            // Gallery results crop from the Uri in the returned intent.
                            beginCrop(data.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;

            // The crop output Uri goes straight to sendPicThread, and a non-OK result is ignored
            // here.
            case 6709:  //裁剪结果
                try {
                    if (resultCode == RESULT_OK) {
                        sendPicThread(Crop.getOutput(data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
		}

        // For request 101 or 201, the matching success code (111 or 211) refreshes, and any other
        // result code finishes this activity.
        if(requestCode == REQUEST_FOR_CHANGE_INFO && resultCode==111){
            this.doForRefresh();
        }else if(requestCode==201 && resultCode==211){
            this.doForRefresh();
        }else if(requestCode==REQUEST_FOR_CHANGE_INFO){
            this.finish();
        }else if(requestCode==201){
            this.finish();
        }

        // This check runs after the chain above, so a RESULT_OK for request 101 reaches both the
        // finish branch and this refresh.
        if(requestCode==REQUEST_FOR_CHANGE_INFO && resultCode==RESULT_OK){
            this.doForRefresh();
        }
	}

    private void beginCrop(Uri source) {
        try {
            // Every crop targets the same cropped.jpg file under the external photo directory,
            // which is created if it is missing.
            File file = new File(SDDirUtils.getExternalPhotoDirPath(this));
            file.mkdirs();
            File targetFile = new File(file, "cropped.jpg");
            if(!targetFile.exists()){
                targetFile.createNewFile();
            }
            Uri destination = Uri.fromFile(targetFile);
            // asSquare forces a square crop; any exception while preparing the file or starting
            // the crop shows a toast instead.
            Crop.of(source, destination).asSquare().start(this);
        } catch (Exception e) {
            this.showToast("打开图片裁剪功能异常");
        }
    }

    /**
     * Shows the crop output in the avatar view on success, shows Crop's error message when the
     * result code is 404, and does nothing for other codes.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            this.user_photo_iv.setImageURI(Crop.getOutput(result));
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 only shows the success text; 2 shows an error text and hides the progress dialog;
        // 3 sets the new avatar Uri and hides the dialog.
        switch (msg.what) {
            case 1:
                showToast((String) msg.obj);//修改头像成功提示
                break;
            case 2:
                showToast((String) msg.obj);
                progress.hideDialog();
                break;
            case 3:
                user_photo_iv.setImageURI((Uri)msg.obj);
                progress.hideDialog();
                break;
        }
        return false;
    }

    public void sendPicThread(final Uri uri) {

        // The dialog is shown on the calling thread before the upload is queued, and handleMessage
        // hides it for codes 2 and 3.
        progress.showProgressDialog("正在上传头像");
        File file_tmp = new File(uri.getPath());
        Logs.d("file", "mFile is file:"+file_tmp.isFile());
        Logs.d("file", "mFile path:"+file_tmp.getAbsolutePath());
        Logs.d("file", "mFile length:"+file_tmp.length());
        //开启子线程上传图片并获得服务器信息
        ThreadPoolUtil.getInstance().submit(new Runnable(){
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    Map<String,Object> reqMap = new HashMap<String, Object>();
                    Map<String,Object> rspMap;
                    // The cropped image is first compressed by BitMapUtils with the 512, 512
                    // arguments, and the returned path, not the crop file, is what is uploaded
                    // under the key file.
                    String filePath = BitMapUtils.compressBitmap(uri.getPath(), 512, 512, false);
                    File file = new File(filePath);

                    Logs.d("file", "file is file:"+file.isFile());
                    Logs.d("file", "file path:"+file.getAbsolutePath());
                    Logs.d("file", "file length:"+file.length());
                    reqMap.put("file", file);

                    //指定网络路径
                    String url = "https://pay.example:10005/app/onlineUserPortraitUpload";
                    //执行上传
                    String json = HttpUtil.sendHttpsImagePost(reqMap, url);

                    //将返回的json字符串转换成Map
                    rspMap = gson.fromJson(json, Map.class);
                    String errorCode = (String)rspMap.get("errorcode");

                    // Only errorcode 00 counts as success: the user photo is refetched on this
                    // thread, the server message is toasted, the avatar view is set from the local
                    // Uri, and MessageEvent 109 is posted on the default EventBus.
                    if("00".equals(errorCode)){
                        UserPhotoUtil.getUserPicNoThread();
                        sendMsg(1, (String)rspMap.get("message"));//修改头像成功提示
                        sendMsg(3,uri);
                        //添加头像变更的事件
                        EventBus.getDefault().post(new MessageEvent(109));
                    }else if("12".equals(errorCode)){
                        sendMsg(2, (String)rspMap.get("message"));
                    }else{
                        sendMsg(2, (String)rspMap.get("message"));
                    }
                } catch (YlzHttpException ue) {
                    sendMsg(2, ue.getMessage());
                } catch (Exception e) {
                    sendMsg(2, e.getMessage());
                }
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages from an upload that is still running are dropped, so handleMessage does
        // not touch views after destruction.
        if(handler!=null)
            handler.removeCallbacksAndMessages( null);
    }
}
