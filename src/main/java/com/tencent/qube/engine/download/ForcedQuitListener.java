/*
 * Quit button of the forced-update prompt built by UpdateHandler code 2: it reaches the manager
 * through the handler, clears forceUpdate and finishes the host.
 */
package com.tencent.qube.engine.download;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class ForcedQuitListener
    implements android.view.View.OnClickListener
{
    final UpdateHandler owner;

    ForcedQuitListener(UpdateHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.owner.forceUpdate = false;
        EngineManager.getInstance().finishHost();
    }
}
