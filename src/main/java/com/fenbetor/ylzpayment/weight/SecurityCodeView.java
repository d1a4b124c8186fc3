/*
 * Collects a four-digit code through one hidden EditText and shows each digit in its own box.
 * setEditText moves typed or pasted text from the EditText into codeBuffer and then empties the
 * EditText, and the delete key is routed to deleteLast. Both methods keep codeBuffer, position and
 * editContent in step. refreshBoxes highlights the next box to fill, and the listener hears when
 * the fourth digit arrives or one is removed.
 */
package com.fenbetor.ylzpayment.weight;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

/**
 * 自定义的四个数字输入框
 */
public class SecurityCodeView extends RelativeLayout {
    private static final int CODE_LENGTH = 4;
    private EditText editText;
    private TextView[] codeViews;
    private StringBuffer codeBuffer;
    private OnCodeInputListener listener;
    private String editContent;
    /**
     * Equals codeBuffer.length() after each setEditText or deleteLast; deleteLast sets it back to
     * CODE_LENGTH when it reaches 0.
     */
    private int position = CODE_LENGTH;

    public SecurityCodeView(Context context) {
        super(context);
        init(context);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SecurityCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        codeViews = new TextView[CODE_LENGTH];
        codeBuffer = new StringBuffer();

        // Must run before the findViewById calls below, which look up the EditText and the four
        // boxes in this layout.
        View.inflate(context, R.layout.view_security_code, this);

        editText = (EditText)findViewById(R.id.item_edittext);
        codeViews[0] = (TextView)findViewById(R.id.item_code_iv1);
        codeViews[1] = (TextView)findViewById(R.id.item_code_iv2);
        codeViews[2] = (TextView)findViewById(R.id.item_code_iv3);
        codeViews[3] = (TextView)findViewById(R.id.item_code_iv4);

        //隐藏光标
        editText.setCursorVisible(false);
        setupListeners();
    }

    private void setupListeners() {
        /**
         * 监听文本内容改变
         */
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the EditText inside setEditText triggers this callback again with empty
                // text, and this check skips that pass.
                if (!s.toString().equals("")) {
                    //长度大于3，则清空
                    if (codeBuffer.length() > CODE_LENGTH-1) {
                        editText.setText("");
                    } else {
                        setEditText(s.toString());

                        //更新数字框背景色
                        refreshBoxes();
                    }

                }
            }
        });

        /**
         * 监听删除键
         */
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //删除
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning true consumes the key; returning false lets the EditText handle it
                    // normally.
                    return deleteLast();
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 删除最后一位
     *
     * @return 位置已为0时重置位置并返回true，否则返回false
     */
    public boolean deleteLast() {
        // At position 0 the key is consumed and position jumps back to CODE_LENGTH, without
        // touching the buffer or the boxes.
        if (position == 0) {
            position = CODE_LENGTH;
            return true;
        } else if (codeBuffer.length() > 0) {
            //删除最后一位
            codeBuffer.delete(position-1, position);
            position--;
            editContent = codeBuffer.toString();
            codeViews[codeBuffer.length()].setText("");

            //更新数字框背景色
            refreshBoxes();

            if (listener != null) {
                listener.onCodeDeleted();
            }
        }
        return false;
    }

    /**
     * 更新数字框背景色
     */
    private void refreshBoxes() {
        //恢复默认的背景色
        for (int i=0; i<CODE_LENGTH; i++) {
            codeViews[i].setBackgroundResource(R.drawable.bg_verify);
        }
        //设置其中一个方框颜色为蓝色
        if (codeBuffer.length() >= 0 && codeBuffer.length() < CODE_LENGTH) {
            codeViews[codeBuffer.length()].setBackgroundResource(R.drawable.bg_verify_blue);
        }
    }

    /**
     * 清空控件
     */
    public void clear() {
        // Does nothing when the buffer is already empty; it leaves position unchanged and notifies
        // no listener.
        if (codeBuffer.length() != 0) {
            codeBuffer.delete(0, codeBuffer.length());
            editContent = codeBuffer.toString();
            for (int i = 0; i < codeViews.length; i++) {
                codeViews[i].setText("");
                codeViews[i].setBackgroundResource(R.drawable.bg_verify);
            }
        }
    }

    /**
     * 设置输入完成监听器
     *
     * @param listener 输入完成回调
     */
    public void setInputCompleteListener(OnCodeInputListener listener) {
        this.listener = listener;
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager systemService = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        systemService.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 高亮第一个输入框
     */
    public void highlightFirst() {
        codeViews[0].setBackgroundResource(R.drawable.bg_verify_blue);
    }

    /**
     * Null until the first input, the first deletion, or a clear of a non-empty buffer.
     */
    public String getEditContent() {
        return editContent;
    }

    /**
     * Example: with "12" held and "3456" pasted, only two characters fit, giving "1234",
     * completing the code and setting position to 4.
     */
    public void setEditText(String s){
        // Appends s up to the number of boxes, so pasted text adds several digits at once.
        codeBuffer.append(s, 0, Math.min(s.length(), CODE_LENGTH - codeBuffer.length()));
        this.editText.setText("");
        position = codeBuffer.length();
        editContent = this.codeBuffer.toString();

        // onInputComplete fires before the loop below writes the digits into the boxes, so the
        // last box may not yet show its digit while the listener runs.
        if (codeBuffer.length() == CODE_LENGTH && listener != null) {
            listener.onInputComplete();
        }
        for (int i=0; i<codeBuffer.length(); i++) {
            codeViews[i].setText(String.valueOf(editContent.charAt(i)));
        }
    }

    /**
     * 输入完成监听
     */
    public interface OnCodeInputListener {
        /**
         * 输入完成回调
         */
        void onInputComplete();

        /**
         * 删除字符回调
         */
        void onCodeDeleted();
    }

}
