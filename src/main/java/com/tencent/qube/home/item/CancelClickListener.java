/*
 * Handler for the modify dialog's cancel button; it stores its builder, but its click does nothing
 * itself.
 */
package com.tencent.qube.home.item;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ModifyDialogBuilder owner;

    CancelClickListener(ModifyDialogBuilder createDialogView) {
        this.owner = createDialogView;
    }

    @Override
    public final void onClick(View view) {
    }
}
