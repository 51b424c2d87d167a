/*
 * Copies the text of a given link view to the system clipboard on click and reports the result
 * with a short toast in the owning explorer's context.
 */
package com.tencent.qube.view;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.R;

final class CopyLinkClickListener
    implements View.OnClickListener {

    CopyLinkClickListener(DownloadExplorerView explorer, TextView textView) {
        this.owner = explorer;
        this.linkView = textView;
    }

    @Override
    public final void onClick(View view) {
        // The text is read when the click happens, so whatever the view shows at that moment is
        // copied; a null text skips the clipboard and shows the failure message instead.
        ClipboardManager clipboardManager = (ClipboardManager) owner.getContext().getSystemService("clipboard");

        CharSequence charSequence = this.linkView.getText();
        if (charSequence != null) {
            clipboardManager.setText(charSequence);
            Toast.makeText(this.owner.context, R.string.copy_download_addr_succeed, 0).show();
        } else {
            Toast.makeText(this.owner.context, R.string.copy_download_addr_failed, 0).show();
        }
    }

    final TextView linkView;
    final DownloadExplorerView owner;
}
