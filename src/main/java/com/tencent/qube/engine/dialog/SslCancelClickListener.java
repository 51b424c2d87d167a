/*
 * Cancel-button handler for the SSL error dialog: a click calls cancel() on its task's
 * SslErrorHandler.
 */
package com.tencent.qube.engine.dialog;

import android.view.View;

final class SslCancelClickListener implements View.OnClickListener
{
    final SslErrorDialogTask owner;

    SslCancelClickListener(SslErrorDialogTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.handler.cancel();
    }
}
