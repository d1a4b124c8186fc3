/*
 * Formats a date with the given formatter, returning null instead of throwing when either argument
 * is null.
 */
package com.fenbetor.trinea.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static String format(Date date, SimpleDateFormat format) {
        if (date == null || format == null) {
            return null;
        }
        return format.format(date);
    }
}
