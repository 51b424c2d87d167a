/*
 * Formats byte counts and rates with binary steps at 1024, 1048576 and 1.0737418E9 (2^30 as a
 * float); for example, 1536 becomes "1.50K". String.format uses the default locale, so the decimal
 * separator may differ.
 */
package com.tencent.smtt.util;

import com.tencent.smtt.webkit.ContextHolder;
import com.tencent.smtt.webkit.ResID;

public final class SizeFormatter {
    public static String formatSpeed(float speed) {
        String result;
        if (speed < 0.0f) {
            // A negative speed shows as zero bytes.
            result = String.format("%dB/S", 0);
        } else if (speed < 1024.0f) {
            result = String.format("%dB/S", (int) speed);
        } else if (speed < 1048576.0f) {
            result = String.format("%.2fK/S", speed / 1024.0f);
        } else if (speed < 1.0737418E9f) {
            result = String.format("%.2fM/S", speed / 1048576.0f);
        } else {
            result = String.format("%.2fM/S", speed / 1.0737418E9f);
        }
        return result;
    }

    public static String formatSize(long size) {
        String result;
        float floatSize = (float) size;
        if (floatSize < 0.0f) {
            // A negative size gives the localized string from resources, which needs ContextHolder
            // to hold a context.
            result = ContextHolder.getInstance().getContext().getString(ResID.unknown);
        } else if (floatSize < 1024.0f) {
            result = String.format("%dB", (int) floatSize);
        } else if (floatSize < 1048576.0f) {
            result = String.format("%.2fK", floatSize / 1024.0f);
        } else if (floatSize < 1.0737418E9f) {
            result = String.format("%.2fM", floatSize / 1048576.0f);
        } else {
            result = String.format("%.2fG", floatSize / 1.0737418E9f);
        }
        return result;
    }
}
