/*
 * Handles the modify dialog's confirm button by copying the chosen icon index and the typed title
 * into the item being edited. When the title is not blank, it pushes the item to the home screen.
 * When the title is blank, it turns off dismiss-on-click and shows a warning toast.
 */
package com.tencent.qube.home.item;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.StringUtils2;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.smtt.R;

final class ConfirmClickListener implements View.OnClickListener {
    final AlertDialogBuilder dialog;
    final ModifyDialogBuilder owner;

    ConfirmClickListener(ModifyDialogBuilder createDialogView, AlertDialogBuilder builder) {
        this.owner = createDialogView;
        this.dialog = builder;
    }

    @Override
    public final void onClick(View view) {
        // A null item means no edit is pending or the last one was already committed below, so a
        // repeated click does nothing.
        if (owner.editingItem != null) {
            EditText e = (EditText) owner.dialogView.findViewById(R.id.titleEdit);
            String title = e.getText().toString();

            // The icon choice is written even when the title is blank and the save is refused.
            owner.editingItem.iconType = owner.selectedIndex;

            if (!StringUtils2.isBlank(title)) {
                owner.editingItem.title = title;
                this.dialog.setDismissOnClick(true);
                EngineManager.getInstance().getHomeManager().getHome().updateItem(owner.editingItem);
                // Clearing the item ends the edit, so later clicks skip everything.
                owner.editingItem = null;
            } else {
                // A blank title keeps the item unsaved; the user can correct it and press confirm
                // again.
                this.dialog.setDismissOnClick(false);

                Toast.makeText(EngineManager.getInstance().getContext(),
                        EngineManager.getInstance().getContext().getResources().getString(R.string.title_cannot_null), 0).show();

            }

        }
    }
}
