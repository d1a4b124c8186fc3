/*
 * Shows the signed-in user's photo and a QR code for receiving money from another user. onCreate
 * sets the layout, themes the status bar and loads the portrait. initView builds the title bar
 * and, only when an online user with a non-empty user id exists, encrypts that id with AES. It
 * then draws a QR code of the server address carrying the encrypted id as the transferTo
 * parameter.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.xys.libzxing.zxing.utils.CodeBitmapUtils;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.aes.AES;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

public class MyQrcodeActivity extends SlidingActivity {
    @BindView(R.id.my_qrcode_portrait)
    ImageView mPortrait;
    @BindView(R.id.my_qrcode_qrcode)
    ImageView mQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_qrcode);
        setImmersedStatusBarColor(R.color.paymenttheme);
        // Runs after super.onCreate, which sets the layout, so the photo has a view to go into.
        // The second argument is passed as true.
        UserPhotoUtil.setUserPic(mPortrait,true);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_white_back)
                .setBackgroundColor(R.color.paymenttheme)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("收钱",R.color.white))
                .hidenTitleLine()
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        IntentUtil.finishActivity(MyQrcodeActivity.this);
                    }
                }).build();
        // Without an online user or with an empty user id, no QR code is drawn and the image view
        // keeps its layout content.
        if ((UserInfosManager.getOnlineUserLinkDTO()!=null) &&
                !TextUtils.isEmpty(UserInfosManager.getOnlineUserLinkDTO().getUserId())) {
            String userid = AES.encrypt("YOUR_AES_KEY",UserInfosManager.getOnlineUserLinkDTO().getUserId());
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // The QR code is 600 pixels in size and has the launcher icon passed with it. The
            // encrypted id goes into the URL as the transferTo query value.
            Bitmap bitmap = CodeBitmapUtils.createQrCode("https://pay.example:10005"+"?transferTo="+userid, 600, b );
            mQrcode.setImageBitmap(bitmap);
        }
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

}
