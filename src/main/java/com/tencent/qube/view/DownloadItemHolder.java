/*
 * Holds the views and the task bound to one row of the download lists, and is stored as the row
 * view's tag so that adapters can reuse inflated rows and click handlers can reach the task.
 * Ongoing rows fill the progress-related fields, while downloaded rows fill only nameView and
 * sizeView.
 */
package com.tencent.qube.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qube.engine.download.DownloadTask2;

final class DownloadItemHolder {

    /**
     * The ongoing adapter sets this to 1 and the downloaded adapter sets it to 3. The click
     * listener decides the group by a view tag instead.
     */
    public byte viewType;

    public DownloadTask2 task;

    public String taskKey;

    public View dataItemView;

    public ImageView statusIcon;

    public TextView statusInfoView;

    public TextView fileNameView;

    public TextView fileSizeView;

    public SeekBar progressBar;

    public TextView extraInfoView;
    
    public TextView sizeView;
    
    public TextView nameView;

    public TextView timeInfoView;

    public Drawable errorDrawable;

    public Drawable goingDrawable;

    public Drawable pauseDrawable;

    @Override
    public String toString() {
        return task.getFileName();
    }
}
