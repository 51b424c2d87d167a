/*
 * Fires when the checking spinner from checkUpdate is cancelled, and cancels the pending WUP
 * update request by its stored id.
 */
package com.tencent.qube.engine.download;

import android.content.DialogInterface;

final class UpdateCancelListener
   implements android.content.DialogInterface.OnCancelListener

{
    final UpdateManager owner;

    UpdateCancelListener(UpdateManager manager)
    {
        this.owner = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        this.owner.cancelUpdateRequest();
    }
}
