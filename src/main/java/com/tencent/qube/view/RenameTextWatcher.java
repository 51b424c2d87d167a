/*
 * Hides the rename dialog's error line as soon as the name text changes, so a message from
 * RenameClickListener does not stay up after the user edits the name.
 */
package com.tencent.qube.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.smtt.R;

final class RenameTextWatcher implements
        TextWatcher {
    QubeAlertDialog dialog;
    RenameTextWatcher(QubeAlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s,
            int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start,
            int before, int count) {
        // INVISIBLE keeps the line's space in the layout, so the dialog does not change size.
        dialog.findViewById(R.id.duplicate_text).setVisibility(
                View.INVISIBLE);
    }

}
