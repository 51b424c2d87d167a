/*
 * Download button of the forced-update prompt: it keeps the server URL and passes it to
 * downloadUpdate, where forceUpdate has already been set by code 2.
 */
package com.tencent.qube.engine.download;

import android.view.View;

final class ForcedUpdateListener
    implements android.view.View.OnClickListener
{
    final UpdateHandler owner;
    final String url;
    ForcedUpdateListener(UpdateHandler handler, String url2)
    {
        this.owner = handler;
        this.url = url2;
    }

    @Override
    public final void onClick(View view)
    {
       this.owner.owner.downloadUpdate(this.url);
    }
}
