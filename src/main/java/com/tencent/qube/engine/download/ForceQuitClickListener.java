/*
 * Quit button of the dialog shown when a forced-update download fails: it clears forceUpdate on
 * the manager and then asks the engine to finish the host.
 */
package com.tencent.qube.engine.download;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class ForceQuitClickListener
    implements android.view.View.OnClickListener
{
    final UpdateManager owner;

    ForceQuitClickListener(UpdateManager manager)
    {
        this.owner = manager;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.forceUpdate = false;
        EngineManager.getInstance().finishHost();
    }
}
