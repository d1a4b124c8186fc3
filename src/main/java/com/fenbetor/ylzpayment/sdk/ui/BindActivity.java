/*
 * Receives JSON request parameters in the Config.KEY_PAY_DATA intent extra, turns them into a
 * String map and hands them to a PayQueryDialog shown over a blank white layout. The dialog
 * reports back through onActivityCallBack: type "1" ends the activity with msg as its result, and
 * type "2" opens url in a browser. Missing or unparsable data finishes the activity with an error
 * JSON built from ErrorCodes.
 */
package com.fenbetor.ylzpayment.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.ylzpayment.sdk.activity.ActivityCallback;
import com.fenbetor.ylzpayment.sdk.util.ActivityResultSender;
import com.fenbetor.ylzpayment.sdk.util.BrowserLauncher;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.ErrorCodes;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.view.dialog.PayQueryDialog;

import java.util.HashMap;
import java.util.Map;

public class BindActivity extends Activity  implements ActivityCallback{
    private Map<String,String> params;
    private String paramsJson;
    private PayQueryDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseParams must run first, because showDialog passes params to the dialog.
        parseParams();
        showDialog();
    }
    /**
     * 展示对话框
     */
    private void showDialog() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,0);
        LinearLayout tempContentLayout = new LinearLayout(this);
        layoutParams.width = ScrollView.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScrollView.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        tempContentLayout.setLayoutParams(layoutParams);
        tempContentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        setContentView(tempContentLayout);
        dialog =  new PayQueryDialog(this,this);
        dialog.setParams(params);
        dialog.showLoading();
    }
    /**
     * 参数解析
     */
    private void parseParams(){
        //从intent中获取参数
        String dataStr = getIntent().getStringExtra(Config.KEY_PAY_DATA);
        //参数为空时
        if(dataStr==null){
            // The error result uses PARAM_EMPTY_CODE with its message looked up in
            // ErrorCodes.ERROR_MESSAGES.
            ActivityResultSender.finishWithResult(this, PayUtil.errorResponseJson(ErrorCodes.PARAM_EMPTY_CODE, ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.PARAM_EMPTY_CODE)));
        }
        paramsJson = dataStr;
        //将json对象转换成java的map对象
        Gson  gson = new Gson();
        try{
            // The TypeToken keeps the generic Map<String,String> type for Gson; a parse error
            // finishes the activity with PARAM_CONVERT_FAIL_CODE.
            params = gson.fromJson(dataStr, new TypeToken<Map<String, String>>() {}.getType());
        }catch (Exception e){
            ActivityResultSender.finishWithResult(BindActivity.this, PayUtil.errorResponseJson(ErrorCodes.PARAM_CONVERT_FAIL_CODE, ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.PARAM_CONVERT_FAIL_CODE)));
        }
        // Gson returns null for null or empty input, so this fallback ensures the dialog always
        // receives a non-null map.
        if(params==null){
            params = new HashMap<String, String>();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog!=null){
            // Both dismiss calls run on destroy so that no dialog window stays attached to the
            // finished activity.
            dialog.dismissAll();
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityCallBack(Map<String,String> result) {
        // The two type checks are independent; a result with any other type, or none, is ignored.
        if("1".equals(result.get("type"))){
            ActivityResultSender.finishWithResult(this,result.get("msg"));
        }

        if("2".equals(result.get("type"))){
            //跳转到浏览器
            BrowserLauncher.openUrl(result.get("url"),this);

        }

    }
}
