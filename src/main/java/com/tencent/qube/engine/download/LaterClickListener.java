/*
 * Cancel button of the update offered by UpdateHandler code 1; it marks the settings as updated
 * (true), the opposite of what UpdateNowListener sets.
 */
package com.tencent.qube.engine.download;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class LaterClickListener
    implements android.view.View.OnClickListener
{
    final UpdateHandler owner;

    LaterClickListener(UpdateHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public final void onClick(View view)
    {
        EngineManager.getInstance().getSettings().setUpdated(true);
    }
}
