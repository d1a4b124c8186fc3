/*
 * Emptiness checks for text and for text views. Only null or zero length counts as empty, so
 * whitespace-only text is not empty.
 */
package com.fenbetor.trinea.common.util;

import android.widget.TextView;

/**
 * 文本判空
 */
public class TextCheckUtils {

    private TextCheckUtils() {
    }

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** 输入框（TextView / EditText）为 null 或内容为空 */
    public static boolean isEmpty(TextView view) {
        return view == null || isEmpty(view.getText());
    }
}
