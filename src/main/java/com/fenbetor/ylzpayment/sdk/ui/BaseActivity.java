/*
 * Common base for the SDK screens: onCreate creates the loading and confirmation dialogs, and
 * toasts are routed through a Handler that calls back into the activity itself. Subclasses may
 * call sendMessage from any thread; the Handler delivers the Message to handleMessage, where
 * HANDLER_MESSAGE_TOAST shows a String obj as a long toast.
 */
package com.fenbetor.ylzpayment.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenbetor.ylzpayment.sdk.util.ToastUtil;
import com.fenbetor.ylzpayment.sdk.view.dialog.ConfirmDialog;
import com.fenbetor.ylzpayment.sdk.view.dialog.ProgressDialog2;

/**
 * 通用Activity方法
 */
public class BaseActivity extends Activity implements Handler.Callback{
    /** Toast */
    public static final int HANDLER_MESSAGE_TOAST = 2310;
    /**
     * Built during construction without an explicit Looper, so it binds to the looper of the
     * constructing thread, the main thread for an Activity; this lets worker threads queue toasts.
     */
    private Handler handler = new Handler(this);
    /**loading对话框   */
    protected ProgressDialog2 loadingDialog;
    /**     确认对话框   */
    protected ConfirmDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs exist only after this runs, so subclasses must call super.onCreate before
        // using them.
        loadingDialog = new ProgressDialog2(this);
        confirmDialog = new ConfirmDialog(this);
    }

    /**
     * 显示toast
     * @param msg 提示内容
     */
    public void showToast(String msg){
        ToastUtil.showLong(this,msg);
    }
    /**
     * 发送自定义消息
     * @param what  消息类别
     * @param msg   消息对象
     * */
    protected void sendMessage(int what, Object msg) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handler.sendMessage(message);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case HANDLER_MESSAGE_TOAST:
                Object obj = msg.obj;
                // A null or non-String obj is ignored and no toast appears.
                if(obj!=null&&obj instanceof String){
                    showToast((String)obj);
                }
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage; subclasses that
        // override this must call super to keep toasts working.
        return false;
    }



}
