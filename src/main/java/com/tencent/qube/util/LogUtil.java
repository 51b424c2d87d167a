/*
 * Sends error text and throwable details to the Android log, to a file, or both, depending on
 * logLevel: 1 selects the system log, 2 the file, 3 both, and any other value writes nothing. For
 * file output, each error line is formatted on the caller's thread. It is then posted as the obj
 * of a Message to a LogWriter created on first use, which does the disk write later on its own
 * Looper thread.
 */
package com.tencent.qube.util;

import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志处理工具类 个版本的日志级别统一在这里控制
 * 
 */
public final class LogUtil {
    /** 写系统日志 */
    private static final int LOG_TYPE_LOG = 1;
    /** 写入文件 */
    private static final int LOG_TYPE_FILE = 2;
    /** 都写 */
    private static final int LOG_TYPE_ALL = 3;

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS";

    /** 0:无log,1:写系统日志，2:写入文件，3:都写 */
    private static int logLevel = 1;

    /**
     * Created on the first file-mode call. As a Handler it binds to that calling thread's Looper,
     * so that first call must come from a thread that has one.
     */
    private static LogWriter logWriter = null;

    private static SimpleDateFormat dateFormat = null;

    private LogUtil() {
    }

    public static void init() {
    }

    public static void close() {
    }

    public static void reset() {
    }

    /**
     * 错误信息级别
     * 
     * @param tag
     *            Class
     * @param text
     *            内容
     */
    public static void error(String tag, String text) {
        if (logLevel == LogUtil.LOG_TYPE_LOG || logLevel == LogUtil.LOG_TYPE_ALL) {
        	if (tag != null && text != null){
        		Log.e(tag, text);
        	}
        }
        if (logLevel == LogUtil.LOG_TYPE_FILE || logLevel == LogUtil.LOG_TYPE_ALL) {
            if (logWriter == null) {
                logWriter = new LogWriter();
            }
            if (tag != null && text != null)
            {
	            if (dateFormat == null) {
	                dateFormat = new SimpleDateFormat(DATE_FORMAT);
	            }
	            StringBuilder sb = new StringBuilder();
	            sb.append(dateFormat.format(Calendar.getInstance().getTime())).append(" ");
	            sb.append("[").append("Thread-").append(Thread.currentThread().getId()).append("]").append(" ");
	            // The finished line reads "<timestamp> [Thread-<id>] ERROR <tag> : <text>"; for
	            // example, thread id 12 gives "[Thread-12]".
	            sb.append("Error".toUpperCase()).append(" ");
	            sb.append(tag).append(" : ").append(text);
	            // The text is only queued here; LogWriter appends it when its Looper handles the
	            // message.
	            Message msg = logWriter.obtainMessage();
	            msg.obj = sb.toString();
	            logWriter.sendMessage(msg);
            }
        }
    }

    /**
     * 异常信息级别
     * 
     * @param tag
     *            Class
     * @param t
     *            异常
     */
    public static void logThrowable(String tag, Throwable t) {
        if (t != null) {
            if (logLevel == LogUtil.LOG_TYPE_LOG || logLevel == LogUtil.LOG_TYPE_ALL) {
                t.printStackTrace();
            }
            if (logLevel == LogUtil.LOG_TYPE_FILE || logLevel == LogUtil.LOG_TYPE_ALL) {
                if (logWriter == null) {
                    logWriter = new LogWriter();
                }
                // The frames come from a Throwable created on this line, so they describe the
                // current call stack, and each class/line pair is sent to Log.e under tag.
                StackTraceElement[] steArr = new Throwable().getStackTrace();
                for (StackTraceElement ste : steArr) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("class:").append(ste.getClassName()).append(";");
                    sb.append("line:").append(ste.getLineNumber());
                    Log.e(tag, sb.toString());
                }
            }
        }
    }

    public static void flush() {
    }
}
