/*
 * Static wrapper that sends debug messages to Logger.d. It uses the text "null" for a null format,
 * and prints any exception from the logger instead of throwing it.
 */
package com.logging.core;

import com.orhanobut.logger.Logger;

/**
 * 静态日志入口：交给 orhanobut Logger（MainActivity.initLogger 装配的日志适配器）输出。
 * 没有参数时原样输出，不做格式化。
 */
public class LogPrinter {

    private LogPrinter() {
    }

    public static void log(String format, Object... args) {
        try {
            Logger.d(format == null ? "null" : format, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
