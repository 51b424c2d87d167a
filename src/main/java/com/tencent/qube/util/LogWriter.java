/*
 * Appends each posted string, followed by a blank line, to log.txt in the directory from
 * FileUtils2.getLogDir(), running on the Looper of the thread that created it. The file is
 * prepared in the constructor only when FileUtils2.isExternalStorageReady() holds; otherwise
 * logFile stays null and messages are dropped. The output stream is opened lazily in append mode
 * and stays open across messages.
 */
package com.tencent.qube.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 日志记录器
 *
 */
final class LogWriter extends Handler {

    private FileOutputStream outputStream = null;

    private File logFile = null;

    public LogWriter() {
        prepareFile();
    }

    /**
     * Returns false and clears logFile when storage is not ready or the file cannot be created.
     */
    private boolean prepareFile() {
        boolean result = true;
        if (FileUtils2.isExternalStorageReady()) {
            File logDir = FileUtils2.getLogDir();
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            logFile = new File(logDir.getAbsolutePath() + "/" + "log.txt");
            if (!logFile.exists()) {
                try {
					logFile.createNewFile();
				} catch (IOException e) {
					result = false;
					logFile = null;
				}
            }
        } else {
            result = false;
            logFile = null;
        }
        return result;
    }

    @Override
    public final void handleMessage(Message msg) {
        String logStr = null;
        if (logFile != null) {
            try {
                if (outputStream == null) {
                    outputStream = new FileOutputStream(logFile, true);
                }
            } catch (FileNotFoundException e) {
                if (!prepareFile()) {
                    return;
                }
            }
            if (outputStream != null) {
                logStr = (String) msg.obj + "\n\n";
                if (logStr != null) {
                    byte[] data = logStr.getBytes();
                    try {
						outputStream.write(data, 0, data.length);
					} catch (IOException e) {
						// Dropping the stream makes the next message reopen the file in append
						// mode.
						outputStream = null;
					}
                }
            }
        }
    }
}
