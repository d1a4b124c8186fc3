/*
 * Formats the text typed into this field as groups of 3, 4 and 4 characters separated by spaces.
 * It listens to its own text changes, rebuilds the text and restores the cursor, and
 * getRawPhoneNum strips the spaces out again. Writing the rebuilt text fires onTextChanged again,
 * but the formatted text equals its own rebuild, so that second pass changes nothing.
 */
package com.fenbetor.ylzpayment.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class PhoneNumEditText extends AppCompatEditText implements TextWatcher {
    private static final char SPACE = 0x0020;

    public PhoneNumEditText(Context context) {
        this(context, null);
    }

    public PhoneNumEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addListener();
    }

    private void addListener() {
        this.addTextChangedListener(this);
    }

    public String getRawPhoneNum() {
        String raw = getText().toString();
        return !TextUtils.isEmpty(raw) ? raw.replace(" ", "") : raw;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!TextUtils.isEmpty(s)) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < s.length(); i++) {
                // Spaces are kept only at indexes 3 and 8 and dropped everywhere else, and any
                // character at those two indexes is kept.
                if (i == 3 || i == 8 || s.charAt(i) != SPACE) {
                    sb.append(s.charAt(i));

                    // Example: typing the fourth digit of "1381" builds "1381" with length 4, so a
                    // space goes before the last character, giving "138 1".
                    if (sb.length() == 4 || sb.length() == 9) {
                        if (sb.charAt(sb.length() - 1) != SPACE) {
                            sb.insert(sb.length() - 1, SPACE);
                        }
                    }
                }
            }

            if (!sb.toString().equals(s.toString())) {
                // In that example start is 3 and before is 0, and the rebuilt text has a space at
                // 3, so the cursor moves from 4 to 5, past the inserted space; a one-character
                // deletion steps it back instead.
                int index = start + 1;
                if (start < sb.length() && sb.charAt(start) == SPACE) {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }

                this.setText(sb.toString());
                this.setSelection(Math.min(index, sb.length()));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
