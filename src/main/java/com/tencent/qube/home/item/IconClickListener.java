/*
 * Forwards a click on any of the dialog's four icon views to the builder, which moves the
 * selection marker and records the icon's index.
 */
package com.tencent.qube.home.item;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
    final ModifyDialogBuilder owner;

    IconClickListener(ModifyDialogBuilder modifyDialogBuilder) {
        this.owner = modifyDialogBuilder;
    }

    @Override
    public final void onClick(View v) {
        owner.moveSelectionTo(v);
    }
}
