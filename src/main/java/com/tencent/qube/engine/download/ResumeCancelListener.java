/*
 * Cancel button of the non-cancelable resume dialog from DownloadUiHandler code 8; because that
 * dialog cannot be dismissed any other way, this is the path that pauses every task.
 */
package com.tencent.qube.engine.download;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class ResumeCancelListener
    implements android.view.View.OnClickListener
{
    final DownloadUiHandler owner;

    ResumeCancelListener(DownloadUiHandler ui)
    {
        this.owner = ui;
    }

    @Override
    public final void onClick(View view)
    {
        EngineManager.getInstance().getCacheStore().pauseAll();
        
    }
}
