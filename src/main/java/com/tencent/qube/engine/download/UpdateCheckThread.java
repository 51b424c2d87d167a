/*
 * Runs requestUpdate off the UI thread; checkUpdate starts one thread per check.
 */
package com.tencent.qube.engine.download;

final class UpdateCheckThread extends Thread
{
    final UpdateManager owner;
    UpdateCheckThread(UpdateManager manager)
    {
        super();
        this.owner = manager;
    }

    @Override
    public final void run()
    {
        this.owner.requestUpdate();
    }
}
