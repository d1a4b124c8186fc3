/*
 * Builds the about screen. initView sets up a title bar whose right button opens a share board and
 * whose left button goes back, wires the website, follow-us and agreement rows to onClick, renders
 * the app-download link as a QR image saved to a file, and stores an address typed into the edit
 * field. initData then fills the version and current-year labels. It reads aboutVersion, which
 * initView looks up, so initView has to run first. Row clicks route through onClick either to
 * openUrl, which hands the URL to a web view screen, or to a QR dialog created on first use.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.photo.util.FileUtils;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.util.qrcode.QRCodeUtil;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.fenbetor.ylzpayment.app.view.dialog.QrcodeDialog;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.io.File;
import java.util.Date;

/**
 * 作用：关于我们Activity
 */
public class AboutActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Found by findViewById in initView rather than bound, so it is null until initView runs.
     */
    private TextView aboutVersion;
    private Activity mainActivity;

    @BindView(R.id.web_set_ll)
    LinearLayout web_set_ll;

    @BindView(R.id.wx_ll)
    LinearLayout wx_ll;

    @BindView(R.id.jkt_service_agreement_ll)
    LinearLayout jkt_service_agreement_ll;

    @BindView(R.id.downapp_qrcode)//分享 二维码
    ImageView downapp_qrcode;
    @BindView(R.id.year_tv)
    TextView year_tv;//当前的年份

    @BindView(R.id.about_address)
    EditText mAboutAddress;

    /**
     * Counts taps on the QR image; the shown code only ever increments it.
     */
    int mAddressCount = 0;

    @BindView(R.id.about_address_submit)
    Button mAboutSubmit;

    @BindView(R.id.web_set)
    TextView mWebSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the layout id to the base class together with the saved state.
        super.onCreate(savedInstanceState, R.layout.about_activity);
        // Registers this screen with the app's activity manager.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void initData() {
        aboutVersion.setText(CommonUtil.getCurVersionName(this));
        // Formats today's date with the pattern "yyyy", giving the four-digit year.
        year_tv.setText(DateHelper.dateToString(new Date(), "yyyy"));
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setRightDrawable(R.drawable.nav_share)
                .setRightClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The share board is built on the first tap and reused on later taps, each
                        // time shown from the bottom of the window.
                        if (shareBoard == null) shareBoard = new ShareBoard(AboutActivity.this);
                        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                })
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("关于健康通", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        mainActivity = this;
        // This has to happen before initData reads aboutVersion.
        aboutVersion = (TextView) findViewById(R.id.about_version);
        // The address label doubles as the target URL, because onClick opens whatever text this
        // view holds.
        mWebSet.setText("https://www.service.example:10005");
        web_set_ll.setOnClickListener(this);
        wx_ll.setOnClickListener(this);
        jkt_service_agreement_ll.setOnClickListener(this);

        // No QR image is made when the share board's download URL is empty.
        if (!StringUtils.isEmpty(ShareBoard.appDownUrl)) {
            try {
                //保存二维码到本地
                File downQrcodeSaveFile = FileUtils.createSDFile(AboutActivity.this, downQrcodeFileName);

                BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher);
                // Encodes the URL into a 300 by 300 image with the launcher icon as its logo and
                // writes it to the file, which the image view then loads by URI. Any failure is
                // only printed, leaving the image view as the layout set it.
                QRCodeUtil.createQRImage(ShareBoard.appDownUrl, 300, 300, bitmapDrawable.getBitmap(), downQrcodeSaveFile.getAbsolutePath());
                downapp_qrcode.setImageURI(Uri.fromFile(downQrcodeSaveFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        downapp_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressCount++;
            }
        });

        mAboutSubmit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only non-empty input is saved, so submitting an empty field leaves the stored
                // address as it was.
                if (!StringUtils.isEmpty(mAboutAddress)) {
                    SPHelper.setAddressUrl(mAboutAddress.getText().toString());
                }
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
     * Puts the URL under the key "url" in a ContentValues bundle and starts the web view screen
     * with it.
     */
    public void openUrl(String weburl) {
        ContentValues values = new ContentValues();
        values.put("url", weburl);
        IntentUtil.startActivity(this, ShareWebViewActivity.class, values);
    }

    private QrcodeDialog qrcodeDialog;
    private ShareBoard shareBoard;

    private String downQrcodeFileName = "downQrcode.jpeg";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_set_ll:
                openUrl(mWebSet.getText().toString());
                break;
            case R.id.wx_ll:
                // Created on the first tap and kept for later taps.
                if (qrcodeDialog == null) qrcodeDialog = new QrcodeDialog(AboutActivity.this);
                qrcodeDialog.showDialog();
                break;
            case R.id.jkt_service_agreement_ll:
                openUrl("https://www.service.example:10005/normal/jktfwxy.html");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so that shares started from the share board can
        // complete their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
