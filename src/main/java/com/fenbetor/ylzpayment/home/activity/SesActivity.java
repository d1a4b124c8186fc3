/*
 * Extends a QR-code capture screen and routes each decoded result to another screen, finishing
 * this one. Empty text goes to the result screen with no extras. A link containing "transferTo="
 * has the part after that marker AES-decrypted into a user id for the transfer screen, other links
 * open in a web view, and non-link text is shown on the result screen. The class also shows error
 * toasts and reports page start and end to Umeng analytics.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.umeng.analytics.MobclickAgent;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.aes.AES;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;

public class SesActivity extends CaptureActivity {
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, but no code in this class shows it.
        progressDialog =new ProgressDialog(this);

    }
    @Override
    public void readCode(String content){
        super.readCode(content);
        if(StringUtils.isEmpty(content)){
            IntentUtil.startActivityWithFinish(SesActivity.this,SesResultActivity.class);
        }else{
            //URL都当成链接放到WebView里面加载
            if(content.startsWith("http")){
                if(content.contains("transferTo=")){
                    String [] temp = content.split("transferTo=");
                    if(temp.length>1 && !StringUtils.isEmpty(temp[1])){
                        try {
                            String asekey = "YOUR_AES_KEY";
                            // A failed decryption lands in the catch below, which falls back to
                            // showing the raw scanned text on the result screen.
                            String userId=AES.decrypt(asekey, temp[1]);
                            ContentValues extras = new ContentValues();
                            extras.put("userId",userId);
                            IntentUtil.startActivityWithFinish(SesActivity.this,TransferActivity.class,extras);

                        } catch (Exception e) {
                            e.printStackTrace();
                            ContentValues extras = new ContentValues();
                            extras.put("content",content);
                            IntentUtil.startActivityWithFinish(SesActivity.this,SesResultActivity.class,extras);
                        }
                    }
                }else{
                    ContentValues extras = new ContentValues();
                    extras.put("url",content);
                    IntentUtil.startActivityWithFinish(SesActivity.this,ShareWebViewActivity.class,extras);
                }
            }else{//除此之外的都显示在扫描结果里面
                ContentValues extras = new ContentValues();
                extras.put("content",content);
                IntentUtil.startActivityWithFinish(SesActivity.this,SesResultActivity.class,extras);
            }
        }
    }

    /**
     * Prefers the server message from the response and falls back to errorMsg. It shows nothing
     * when both are empty, or when the response is null and errorMsg is empty.
     */
    public  void showError(XBaseResponse xBaseResponse,String errorMsg ){
        if(xBaseResponse!=null ){
            if(!TextUtils.isEmpty(xBaseResponse.message)){
                ToastHelper.show(this,xBaseResponse.message);
            }else  if(!TextUtils.isEmpty(errorMsg )){
                ToastHelper.show(this,errorMsg);
            }
        }else  if(!TextUtils.isEmpty(errorMsg )){
            ToastHelper.show(this,errorMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name given here must match the one passed to onPageEnd so the visit is recorded
        // as a pair.
        MobclickAgent.onPageStart("SesActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SesActivity");  //保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
