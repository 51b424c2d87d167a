/*
 * Wraps Android logging so that each message is prefixed with "Class.method(): " of the code that
 * called the logging method, read from a fresh stack trace. The single-argument methods all use
 * one fixed tag.
 */
package com.tencent.smtt.util;

import android.util.Log;

public final class CallerLogger {
    private static boolean enabled = false;

    private static String formatMessage(String message) {
        // index 2 is the caller of the public logging method
        StackTraceElement stackTraceElement = new Throwable().fillInStackTrace().getStackTrace()[2];
        StringBuilder result = new StringBuilder();
        result.append(stackTraceElement.getClassName()).append(".").append(stackTraceElement.getMethodName()).append("(): ").append(message);
        return result.toString();
    }

    public static void debug(String message) {
        Log.d("QQBrowser", formatMessage(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, formatMessage(message));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String message) {
        Log.i("QQBrowser", formatMessage(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, formatMessage(message));
    }

    public static void error(String message) {
        Log.e("QQBrowser", formatMessage(message));
    }

    public static void warn(String message) {
        Log.w("QQBrowser", formatMessage(message));
    }
}
