/*
 * TextWatcher bound to a UserNameInputEditText. beforeTextChanged and onTextChanged are empty.
 * afterTextChanged reads the control's textChangeListener and, when it and the Editable are
 * non-null, converts the text to a String.
 */
package com.tencent.mtt.controls;

import android.text.Editable;
import android.text.TextWatcher;

final class UserNameTextWatcher implements TextWatcher {
    final UserNameInputEditText editText;

    UserNameTextWatcher(UserNameInputEditText control) {
        this.editText = control;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.editText.textChangeListener != null) {
            TextChangeListener textChangeListener = this.editText.textChangeListener;
            if (editable != null) {
                editable.toString();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
