/*
 * Download button of the update offered by UpdateHandler code 1; it clears the settings' updated
 * flag, then downloads from the stored URL through the manager.
 */
package com.tencent.qube.engine.download;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class UpdateNowListener
    implements android.view.View.OnClickListener
{
    final UpdateHandler owner;
    final String url;

    UpdateNowListener(UpdateHandler handler, String url2)
    {
        this.owner = handler;
        this.url = url2;
    }

    @Override
    public final void onClick(View v)
    {
        EngineManager.getInstance().getSettings().setUpdated(false);
        this.owner.owner.downloadUpdate(this.url);
    }
    
}
