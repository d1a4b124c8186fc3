/*
 * Collects a six-digit code from an on-screen keypad in a bottom-anchored dialog, shows progress
 * as six dots and passes the finished code to a PasswordListener. Every key click goes to onClick,
 * which maps the key id to a number for pressKey. pressKey edits the input buffer, redraws the
 * dots and fires onPasswordComplete when the sixth digit is typed. The forget and close buttons
 * both dismiss the dialog. The dismiss listener set in onCreate then calls onDismissed and clears
 * the buffer and dots through reset. The listener must be set before the first show to receive
 * onShow.
 */
package com.fenbetor.ylzpayment.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

/**
 * Acts as the single click handler for every key and button found in onCreate.
 */
public class PasswordInputDialog extends Dialog implements View.OnClickListener {
    View dot1;
    View dot2;
    View dot3;
    View dot4;
    View dot5;
    View dot6;

    TextView key0;
    TextView key1;
    TextView key2;
    TextView key3;
    TextView key4;
    TextView key5;
    TextView key6;
    TextView key7;
    TextView key8;
    TextView key9;
    TextView keyDot;
    TextView keyDelete;

    TextView forgetButton;
    ImageView dismissButton;

    /**
     * Holds the typed digits, at most six. It is created in onCreate and replaced by reset, so
     * pressKey needs onCreate to have run first.
     */
    StringBuilder input;

    PasswordListener listener;

    public PasswordInputDialog(Context context) {
        super(context, R.style.dialogFull);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_input_password);
        // The buffer is created before any key can be clicked.
        input = new StringBuilder();
        getWindow().setGravity(Gravity.BOTTOM);

        dismissButton = (ImageView) findViewById(R.id.input_password_dismiss);
        forgetButton = (TextView) findViewById(R.id.input_password_forget);

        dismissButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);

        dot1 = (View) findViewById(R.id.input_password_pwd_1);
        dot2 = (View) findViewById(R.id.input_password_pwd_2);
        dot3 = (View) findViewById(R.id.input_password_pwd_3);
        dot4 = (View) findViewById(R.id.input_password_pwd_4);
        dot5 = (View) findViewById(R.id.input_password_pwd_5);
        dot6 = (View) findViewById(R.id.input_password_pwd_6);

        key0 = (TextView) findViewById(R.id.input_password_key_0);
        key1 = (TextView) findViewById(R.id.input_password_key_1);
        key2 = (TextView) findViewById(R.id.input_password_key_2);
        key3 = (TextView) findViewById(R.id.input_password_key_3);
        key4 = (TextView) findViewById(R.id.input_password_key_4);
        key5 = (TextView) findViewById(R.id.input_password_key_5);
        key6 = (TextView) findViewById(R.id.input_password_key_6);
        key7 = (TextView) findViewById(R.id.input_password_key_7);
        key8 = (TextView) findViewById(R.id.input_password_key_8);
        key9 = (TextView) findViewById(R.id.input_password_key_9);
        keyDot = (TextView) findViewById(R.id.input_password_key_dot);
        keyDelete = (TextView) findViewById(R.id.input_password_key_delete);

        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        keyDot.setOnClickListener(this);
        keyDelete.setOnClickListener(this);

        // onShow fires from onCreate, which runs on the first show only, not on later shows of the
        // same dialog.
        if(listener!=null){
            listener.onShow();
        }

        // Registering through the overridden setOnDismissListener also runs reset once here. On
        // each later dismiss, onDismissed is reported and the buffer and dots are cleared, so a
        // reshown dialog starts empty.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener!=null){
                    listener.onDismissed();
                }
                reset();
            }
        });
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Digit keys map to their own value, the dot key to 10 and delete to -1, which are the
        // codes pressKey handles.
        switch (v.getId()) {
            case R.id.input_password_key_1:
                pressKey(1);
                break;
            case R.id.input_password_key_2:
                pressKey(2);
                break;
            case R.id.input_password_key_3:
                pressKey(3);
                break;
            case R.id.input_password_key_4:
                pressKey(4);
                break;
            case R.id.input_password_key_5:
                pressKey(5);
                break;
            case R.id.input_password_key_6:
                pressKey(6);
                break;
            case R.id.input_password_key_7:
                pressKey(7);
                break;
            case R.id.input_password_key_8:
                pressKey(8);
                break;
            case R.id.input_password_key_9:
                pressKey(9);
                break;
            case R.id.input_password_key_dot:
                pressKey(10);
                break;
            case R.id.input_password_key_0:
                pressKey(0);
                break;
            case R.id.input_password_key_delete:
                pressKey(-1);
                break;
            case R.id.input_password_forget:
                // dismiss is requested before onForgetPassword. The dismiss listener then also
                // reports onDismissed and runs reset.
                dismiss();
                if (listener != null) {
                    listener.onForgetPassword();
                }
                break;
            case R.id.input_password_dismiss:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void pressKey(int number) {
        // Holds the length before the change. Comparing it with the new length stops a press at
        // six digits, such as the dot key or a seventh digit, from sending the code again.
        int before = input.length();
        // -1 removes the last digit; 10 is the dot key and adds nothing
        if (number == -1) {
            // Delete on an empty buffer changes nothing.
            if (input.length() >= 1) {
                input.deleteCharAt(input.length() - 1);
            }
        } else {
            if (number != 10 && input.length() < 6) {
                input.append(number);
            }
        }

        // Dot n is visible once at least n digits are typed. The digit that takes the count from
        // five to six calls onPasswordComplete: typing 1 to 6 sends "123456", and then deleting one
        // and typing 7 sends "123457". Digits past six are ignored, so the count stays at six.
        switch (input.length()) {
            // Each case sets all six dots, so the display depends only on the current length, not
            // on which key was pressed.
            case 0:
                dot1.setVisibility(View.INVISIBLE);
                dot2.setVisibility(View.INVISIBLE);
                dot3.setVisibility(View.INVISIBLE);
                dot4.setVisibility(View.INVISIBLE);
                dot5.setVisibility(View.INVISIBLE);
                dot6.setVisibility(View.INVISIBLE);
                break;
            case 1:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.INVISIBLE);
                dot3.setVisibility(View.INVISIBLE);
                dot4.setVisibility(View.INVISIBLE);
                dot5.setVisibility(View.INVISIBLE);
                dot6.setVisibility(View.INVISIBLE);
                break;
            case 2:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.INVISIBLE);
                dot4.setVisibility(View.INVISIBLE);
                dot5.setVisibility(View.INVISIBLE);
                dot6.setVisibility(View.INVISIBLE);
                break;
            case 3:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.INVISIBLE);
                dot5.setVisibility(View.INVISIBLE);
                dot6.setVisibility(View.INVISIBLE);
                break;
            case 4:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.INVISIBLE);
                dot6.setVisibility(View.INVISIBLE);
                break;
            case 5:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.VISIBLE);
                dot6.setVisibility(View.INVISIBLE);
                break;
            case 6:
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                dot5.setVisibility(View.VISIBLE);
                dot6.setVisibility(View.VISIBLE);
                // Only a digit typed at five reaches this point with before == 5, because a delete
                // at six drops the length to five. The listener receives the full six-character
                // string.
                if(listener!=null && before == 5){
                    listener.onPasswordComplete(input.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        reset();
    }

    /**
     * Hides each dot view that has been found and swaps in a new empty buffer. The null checks let
     * it run before onCreate, when the dot views do not exist yet.
     */
    public void reset(){
        if(dot1!=null){
            dot1.setVisibility(View.INVISIBLE);
        }
        if(dot2!=null){
            dot2.setVisibility(View.INVISIBLE);
        }
        if(dot3!=null){
            dot3.setVisibility(View.INVISIBLE);
        }
        if(dot4!=null){
            dot4.setVisibility(View.INVISIBLE);
        }
        if(dot5!=null){
            dot5.setVisibility(View.INVISIBLE);
        }
        if(dot6!=null){
            dot6.setVisibility(View.INVISIBLE);
        }

        input = new StringBuilder();
    }

    /**
     * onShow comes from onCreate, onPasswordComplete after the sixth digit, onForgetPassword from
     * the forget button, and onDismissed on every dismiss.
     */
    public interface PasswordListener {
        void onForgetPassword();

        void onPasswordComplete(String password);

        void onDismissed();

        void onShow();
    }
}
