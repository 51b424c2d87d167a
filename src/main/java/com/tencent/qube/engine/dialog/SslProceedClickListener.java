/*
 * Confirm-button handler for the SSL error dialog: a click calls proceed() on its task's
 * SslErrorHandler.
 */
package com.tencent.qube.engine.dialog;

import android.view.View;

final class SslProceedClickListener implements View.OnClickListener
{
    final SslErrorDialogTask owner;

    SslProceedClickListener(SslErrorDialogTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.handler.proceed();
    }
}
