/*
 * Base class for support-library fragments that adds toasts, a thread pool entry point, Handler
 * messaging, keyboard control and NetDataLayout state switching. onCreate caches the application,
 * host activity and a ProgressDialog, so those fields are null before it runs. Messages sent with
 * HANDLER_MESSAGE_SHOW_TOAST and a String obj become a toast. Subclasses override handleMessage
 * for other codes, and the empty getNetData and refreshPageData hooks are meant for them.
 */
package com.fenbetor.ylzpayment.app.frament;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.app.view.net.NetDataLayout;

public class CustomFrament extends Fragment implements Handler.Callback {
    protected YlzPaymentApplication mApplication;
    /**
     * When a message carries this code, handleMessage shows its String obj as a toast.
     */
    protected static final int HANDLER_MESSAGE_SHOW_TOAST = 0x8259;
    protected static final  int RESULT_CLOSE = 1114;
    public NetDataLayout mNetLayout;
    public com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog progress;
    public Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (YlzPaymentApplication) getActivity().getApplicationContext();
        mActivity = getActivity();
        progress = new com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog(mActivity);
    }
    /**
     * The Handler is bound to the constructing thread's Looper and delivers messages to
     * handleMessage below.
     */
    public Handler commonHandler = new Handler(this);

    /**
     * 显示提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showMessageLong(msg);
        }
    }

    /**
     * 发送消息
     */
    public void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        commonHandler.sendMessage(msg);
    }

    /**
     * 通过本类的Handler发送消息
     */
    public void sendMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        commonHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message message) {
        Object obj = message.obj;
        switch (message.what) {
            case HANDLER_MESSAGE_SHOW_TOAST:
                // Only a non-empty String obj produces a toast; any other obj type or null is
                // ignored.
                if (obj != null && obj instanceof String) {
                    String msg = (String) obj;
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    }
                }
                break;
            default:
                break;
        }
        // With a Handler.Callback, returning false lets the Handler's own handleMessage run as
        // well, even after a toast.
        return false;
    }

    public int getCheckId() {
        return 0;
    }

    public void startThread(Runnable runnable) {
        ThreadPoolUtil.getInstance().submit(runnable);
    }

    public void getNetData(){
    }

    /**
     * 刷新界面的数据
     */
    public void refreshPageData() {

    }

    /**
     * 发送消息
     */
    public void sendMsg(Handler handler , int what, Object obj){
        // If handler is null, no message is built or sent.
        if(handler != null){
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    /**
     * 清除软键盘
     *
     * @param mEditText
     */
    public void clearSoftKeyWindow(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showIME(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    public Fragment getRootFragment() {
        // This returns the direct parent only, so with deeper nesting the result is not the
        // topmost fragment.
        return getParentFragment() != null ? getParentFragment() : this;
    }

    /**
     * These helpers are no-ops while mNetLayout is unassigned.
     */
    public void netNoData(){
        if(mNetLayout != null){
            mNetLayout.setNetNotData();
        }
    }

    public void netNoNet(){
        if(mNetLayout != null){
            mNetLayout.setNetNotNet();
        }
    }

    public void netError(){
        if(mNetLayout != null){
            mNetLayout.setNetError();
        }
    }

    public void netDismiss(){
        if(mNetLayout != null){
            mNetLayout.setNetGone();
        }
    }

}
