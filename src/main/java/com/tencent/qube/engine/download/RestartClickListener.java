/*
 * OK button of the restart dialog from DownloadUiHandler code 2. It keeps the task id that code 2
 * took from arg1, and on click it flushes the log and passes that id to the cache store's getTask.
 */
package com.tencent.qube.engine.download;

import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;

final class RestartClickListener
    implements android.view.View.OnClickListener
{
    final int taskId;
    final DownloadUiHandler owner;

    RestartClickListener(DownloadUiHandler ui, int taskId)
    {
        this.owner = ui;
        this.taskId = taskId;
    }

    @Override
    public final void onClick(View view)
    {
        String debugMsg="Restart download task - " + taskId;


        LogUtil.flush();

        EngineManager.getInstance().getCacheStore()
                                      .getTask(this.taskId);
    }
}
