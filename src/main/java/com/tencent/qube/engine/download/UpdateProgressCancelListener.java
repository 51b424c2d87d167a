/*
 * Cancel button of the forced-download progress dialog: it runs execute() on the task given at
 * construction and then, if the update was mandatory, clears forceUpdate and finishes the host. A
 * null task makes the click do nothing.
 */
package com.tencent.qube.engine.download;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class UpdateProgressCancelListener
    implements android.view.View.OnClickListener
{
    final DownloadTask currentTask;
    final UpdateManager owner;

    UpdateProgressCancelListener(UpdateManager manager, DownloadTask task)
    {
       this.owner = manager;
       this.currentTask = task;
    }

    @Override
    public final void onClick(View view)
    {
        if(this.currentTask != null)
        {
          this.currentTask.execute();
          if (owner.forceUpdate)
          {
            owner.forceUpdate = false;
            EngineManager.getInstance().finishHost();
          }
        }
    }
}
