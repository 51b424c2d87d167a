/*
 * Dismisses a dialog when the menu key arrives.
 */
package com.tencent.qube.engine.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyDismissListener implements DialogInterface.OnKeyListener
{
    final PermissionRequestRunnable owner;

    MenuKeyDismissListener(PermissionRequestRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returning true consumes the menu key. Any other key returns false, so the dialog handles
        // it normally.
        if ((keyCode == KeyEvent.KEYCODE_MENU))
        {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
