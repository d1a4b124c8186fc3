/*
 * Shows a non-cancellable dialog for entering an SMS verification code, with a phone field, a send
 * button and a submit button whose clicks go to AuthCodeDialogListener. The send button disables
 * itself on click, and a Handler counts down on it once per second until it is re-enabled.
 * onCreate reads phoneEditable, message and the listener when the dialog is first shown, so they
 * must be set before then, and the view getters return null until then. onStop parks a running
 * countdown and onStart resumes it.
 */
package com.fenbetor.ylzpayment.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

/**
 * 获取验证码
 */
public class AuthCodeDialog extends Dialog {
    ImageView dismissIcon;
    EditText phoneEdit;
    ClearEditText codeEdit;
    TextView sendView;
    Button submitButton;
    TextView messageView;

    AuthCodeDialogListener listener;
    public int countdown;

    public String defaultMessage = "充值需短信验证码,已发送至手机";
    public String message = "";

    public static final int MSG_COUNTDOWN = 101;
    public static final int MSG_RESEND = 102;
    /**
     * Bound to the looper of the thread that constructs the dialog; each MSG_COUNTDOWN tick
     * schedules the next one.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
                // 开始倒计时
                case MSG_COUNTDOWN:
                {
                    // Example: startCountdown(60) shows 60 at once and 0 sixty seconds later; the
                    // tick at 61 seconds restores the send text, colour and enabled state.
                    if(countdown >= 0) {
                        if (sendView != null) {
                            sendView.setText(countdown + "秒后重发");
                        }
                        countdown--;
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        sendView.setText("发送验证码");
                        sendView.setEnabled(true);
                        sendView.setTextColor(getContext().getResources().getColor(R.color.text_useness));
                    }
                    break;
                }
            }
        }
    };

    private boolean phoneEditable = false;

    private boolean countdownPaused = false;

    public AuthCodeDialog(Context context) {
        super(context, R.style.dialogFull);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_auth_code);

        dismissIcon = (ImageView)findViewById(R.id.auth_code_dialog_dismiss);
        phoneEdit = (EditText)findViewById(R.id.auth_code_dialog_phone);

        messageView = (TextView)findViewById(R.id.auth_code_dialog_message);
        // Set first so the default text shows unless the editable branch below replaces it with
        // message.
        messageView.setText(defaultMessage);

        if (phoneEditable) {
            phoneEdit.setEnabled(true);

            if (messageView != null) {
                messageView.setText(message);
            }
        } else {
            phoneEdit.setEnabled(false);
            messageView.setText(defaultMessage);
        }

        codeEdit = (ClearEditText)findViewById(R.id.auth_code_dialog_code);
        sendView = (TextView)findViewById(R.id.auth_code_dialog_send);
        submitButton = (Button)findViewById(R.id.auth_code_dialog_submit);

        // Neither the back key nor a touch outside closes the dialog; only the dismiss icon does.
        setCancelable(false);

        sendView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (sendView.isEnabled()) {
                    if (listener != null) {
                        listener.onSendCode();
                    }
                    // Stays disabled until the countdown ends, because this class re-enables it
                    // nowhere else.
                    sendView.setEnabled(false);
                }
            }
        });

        submitButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onSubmit();
                }
            }
        });

        dismissIcon.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // Runs last, so the listener can fill in the views bound above.
        if (listener != null) {
            listener.onDialogReady();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (countdownPaused) {
            countdownPaused = false;
            handler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records whether a tick was pending before removing it, so onStart restarts only a
        // countdown that was running; countdown keeps its value, so the count resumes where it
        // stopped.
        countdownPaused = handler.hasMessages(MSG_COUNTDOWN);
        handler.removeMessages(MSG_COUNTDOWN);
    }

    public void setListener(AuthCodeDialogListener listener) {
        this.listener = listener;
    }

    public void startCountdown(int countdown) {
        if (handler != null) {
            this.countdown = countdown;
            // Removing pending ticks first keeps a restart from running two tick chains at once,
            // which would make the count drop twice as fast.
            handler.removeMessages(MSG_COUNTDOWN);
            handler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    public TextView getPhoneEdit() {
        return phoneEdit;
    }

    public ClearEditText getCodeEdit() {
        return codeEdit;
    }

    public String getCode() {
        return (codeEdit != null && codeEdit.getText() != null) ? codeEdit.getText().toString() : "";
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getSendView() {
        return sendView;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

    public boolean isPhoneEditable() {
        return phoneEditable;
    }

    public void setPhoneEditable(boolean phoneEditable) {
        this.phoneEditable = phoneEditable;
    }

    public void setPhoneEditableWithMessage(boolean phoneEditable, String message) {
        this.phoneEditable = phoneEditable;
        this.message = message;
    }

    public interface AuthCodeDialogListener {
        void onDialogReady();
        void onSendCode();
        void onSubmit();
    }
}
