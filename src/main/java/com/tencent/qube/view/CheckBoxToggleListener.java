/*
 * Toggles a check box each time the view it is attached to is clicked, so a label beside the box
 * flips the checked state as well.
 */
package com.tencent.qube.view;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener
    implements View.OnClickListener
{


    CheckBoxToggleListener(DownloadExplorerView explorer, CheckBox checkBox)
    {
        this.owner = explorer;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        if (this.checkBox.isChecked())
            this.checkBox.setChecked(false);
        else
            this.checkBox.setChecked(true);
    }

    final CheckBox checkBox;
    final DownloadExplorerView owner;
}
