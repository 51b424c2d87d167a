/*
 * Holds one pending web upload callback and hands it a single result: a file URI when filePath is
 * set, the intent's data URI otherwise, or null on cancel. setUploadCallback must come first.
 * onFileChosen does nothing at all while no callback is held. cancelUpload always notifies
 * ContextHolder. Both clear the callback once it has received its value.
 */
package com.tencent.qube.engine.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.qube.util.FileUtils2;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.File;

public final class FileChooserCallback
{
    private ValueCallback uploadCallback = null;
    public String filePath = null;

    public final ValueCallback getUploadCallback()
    {
        return this.uploadCallback;
    }

    public final void cancelUpload()
    {
        if (this.uploadCallback != null)
        {
            this.uploadCallback.onReceiveValue(null);
            this.uploadCallback = null;
        }
        ContextHolder.getInstance().notifyFileChoosen();
    }

    public final void onFileChosen(Context context, Intent intent)
    {
        if (this.uploadCallback != null)
        {
            Uri uri = null;
            // filePath wins over the intent. If the file is missing or compressImage returns
            // false, uri stays null and the callback receives null.
            if (filePath != null)
            {
                File file = new File(filePath);
                if (file.exists() && FileUtils2.compressImage(file.getAbsolutePath()))
                {
                    uri = Uri.fromFile(file);
                    // lets the media scanner index the file
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            } else if (intent != null)
            {
                uri = intent.getData();
            }

            if (this.uploadCallback != null)
            {
                this.uploadCallback.onReceiveValue(uri);
                this.uploadCallback = null;
            }
            // ContextHolder is told the chooser finished only on the path where a callback was
            // held.
            ContextHolder.getInstance().notifyFileChoosen();
        }
    }

    public final void setUploadCallback(ValueCallback uploadCallback)
    {
        this.uploadCallback = uploadCallback;
    }
}
