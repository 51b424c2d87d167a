/*
 * Download button of the optional-update prompt from UpdateHandler code 3; it passes the stored
 * URL to downloadUpdate and leaves the settings flag alone.
 */
package com.tencent.qube.engine.download;

import android.view.View;

final class OptionalUpdateListener
    implements android.view.View.OnClickListener
{
    final UpdateHandler owner;
    final String url;
    OptionalUpdateListener(UpdateHandler handler, String url2)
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
