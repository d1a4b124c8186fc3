/*
 * Masks names, ID numbers and phone numbers by keeping a few characters at each end and replacing
 * the middle with '*'. Each public method maps null to an empty string. When the value contains a
 * dot, only the part between the first dot and the next is masked.
 */
package com.fenbetor.ylzpayment.mask;

import com.fenbetor.ylzpayment.app.util.StringUtils;

public class DataMasker {

    private static String maskMiddle(String src, int preCount) {
        // Values of at most 2 × preCount characters are returned unmasked.
        if (StringUtils.isEmpty(src) || src.length() <= preCount * 2) {
            return src;
        }
        String start = src.substring(0, preCount);
        String end = src.substring(src.length() - preCount, src.length());
        String middle = "";
        int middleCount = src.length() - (preCount * 2);
        for (int i = 0; i < middleCount; i++) {
            middle = middle + "*";
        }
        return start + middle + end;
    }

    public static String maskName(String src) {
        if (src == null) {
            return "";
        }
        if (src.contains(".")) {
            src = src.split("\\.", -1)[1];
        }
        return maskMiddle(src, 3);
    }

    public static String maskIdCard(String src) {
        if (src == null) {
            return "";
        }
        if (src.contains(".")) {
            src = src.split("\\.", -1)[1];
        }
        return maskMiddle(src, 4);
    }

    public static String maskPhone(String src) {
        if (src == null) {
            return "";
        }
        if (src.contains(".")) {
            src = src.split("\\.", -1)[1];
        }
        // '13812345678' keeps four characters at each end and becomes '1381***5678'.
        return maskMiddle(src, 4);
    }
}
