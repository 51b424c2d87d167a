/*
 * Quit button of the dialog shown when a forced update finds no mounted SD card: it clears
 * forceUpdate on the manager and then finishes the host.
 */
package com.tencent.qube.engine.download;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class ForceQuitListener
    implements android.view.View.OnClickListener
{
    final UpdateManager owner;

    ForceQuitListener(UpdateManager manager)
    {
        this.owner = manager;
    }

    @Override
    public final void onClick(View view)
    {	
        UpdateManager manager = this.owner;
        manager.forceUpdate = false;
        EngineManager.getInstance().finishHost();
    }
}
