/*
 * Splits a card number into space-separated blocks of four.
 */
package com.fenbetor.ylzpayment.mask;

import com.fenbetor.trinea.common.util.TextCheckUtils;

public class CardNoFormatter {

    public static String formatCardNo(String cardNo) {
        if (TextCheckUtils.isEmpty((CharSequence) cardNo)) {
            return cardNo;
        }
        // '6222****1234' becomes '6222 **** 1234 ', including a trailing space.
        cardNo = cardNo.replaceAll("[\\*|\\d]{4}","$0 ");
        return cardNo;
    }
}
