/*
 * Bottom-anchored confirmation sheet with a delete button and a cancel button. The delete button
 * reports to a DeleteListener, and both buttons close the dialog. A message set through the
 * constructor or setMessage replaces the delete button's text only when onCreate runs, so it must
 * be set before the first show.
 */
package com.fenbetor.ylzpayment.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.StringUtils;

public class DeleteConfirmDialog extends Dialog {

    TextView deleteButton;

    TextView cancelButton;

    DeleteListener listener;

    public int index = 0;

    String message;

    public DeleteConfirmDialog(Context context) {
        super(context, R.style.dialogFull);
    }

    public DeleteConfirmDialog(Context context, String message) {
        super(context, R.style.dialogFull);
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_delete_something);
        getWindow().setGravity(Gravity.BOTTOM);

        deleteButton = (TextView) findViewById(R.id.delete_sometion_delete);
        cancelButton = (TextView) findViewById(R.id.delete_sometion_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // When StringUtils.isEmpty reports the message as empty, the delete button keeps the text
        // from the layout.
        if(!StringUtils.isEmpty(message)){
            deleteButton.setText(message);
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. onDelete runs before the window closes, and the dialog
                // dismisses even when no listener is set.
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
            }
        });
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onDelete();
    }
}
