/*
 * Shows a card number passed through CardNoFormatter.formatCardNo. The constructors only forward
 * to TextView, and setBankFormat is the only method here that applies the formatting, so a plain
 * setText call bypasses it.
 */
package com.fenbetor.ylzpayment.weight.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenbetor.ylzpayment.mask.CardNoFormatter;

/**
 * 按四位一组显示卡号的 TextView
 */
public class FormatTextView extends TextView {

    public FormatTextView(Context context) {
        super(context);
    }

    public FormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示卡号，每四位(数字或*)后加一个空格
     */
    public void setBankFormat(String cardNo) {
        setText(CardNoFormatter.formatCardNo(cardNo));
    }
}
