/*
 * Non-cancelable dialog with a title, a message, a positive button, a negative button and a close
 * icon. Each button reports its own TwoButtonListener callback and then closes the dialog. Texts
 * stored by setContent or setMessage are copied into the views only in onCreate, so they must be
 * set before the first show. Clicks go through DoubleClickListener subclasses, whose onSingleClick
 * carries the action.
 */
package com.fenbetor.ylzpayment.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

public class TwoButtonDialog extends Dialog{

    ImageView dismissButton;

    TextView titleView;
    TextView messageView;
    TextView negativeButton;
    TextView positiveButton;

    String title;
    String message;
    String negativeText;
    String positiveText;

    TwoButtonListener listener;

    public void setContent(String title,String message,String negativeText,String positiveText){
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public TwoButtonDialog(Context context) {
        super(context,R.style.dialogFull);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_two_button);

        dismissButton = (ImageView) findViewById(R.id.two_button_dismiss);
        titleView = (TextView) findViewById(R.id.two_button_title);
        messageView = (TextView) findViewById(R.id.two_button_message);
        positiveButton = (TextView) findViewById(R.id.two_button_posi);
        negativeButton = (TextView) findViewById(R.id.two_button_nave);

        // The back key and outside touches are ignored, so for the user the three buttons are the
        // only way to close it.
        setCancelable(false);

        positiveButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener!=null){
                    listener.onPositive();
                }
                // In each handler the callback runs before dismiss, and only when a listener is
                // set; the dialog closes either way.
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener!=null){
                    listener.onNegative();
                }
                dismiss();
            }
        });
        dismissButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener!=null){
                    listener.onDismiss();
                }
                dismiss();
            }
        });

        // All four texts are applied only when StringUtils.isEmpty finds a title. Otherwise the
        // layout's own texts stay, even if setMessage stored a message.
        if(!StringUtils.isEmpty(title)){
            titleView.setText(title);
            messageView.setText(message);
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
        }
    }

    public void setListener(TwoButtonListener listener) {
        this.listener = listener;
    }

    public interface TwoButtonListener{
        void onPositive();
        void onNegative();
        void onDismiss();
    }
}
