/*
 * Click handler that reports a permission decision to its owner's callback, passing the owner's
 * type, false, and whether the checkbox is ticked at click time.
 */
package com.tencent.qube.engine.dialog;

import android.view.View;
import android.widget.CheckBox;

final class PermissionGrantListener implements View.OnClickListener
{
    final PermissionRequestRunnable owner;
    final CheckBox checkBox;

    PermissionGrantListener(PermissionRequestRunnable owner, CheckBox checkBox)
    {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v)
    {
        owner.callback.onPermissionProvided(owner.type, false, checkBox.isChecked());
    }
}
