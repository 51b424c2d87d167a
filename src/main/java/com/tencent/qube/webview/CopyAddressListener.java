/*
 * Positive-button handler of the page-property dialog. It copies the page URL captured when the
 * dialog was built into the engine clipboard and shows a success toast. A null URL copies nothing
 * and shows the failure toast.
 */
package com.tencent.qube.webview;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.tencent.smtt.R;

final class CopyAddressListener
  implements View.OnClickListener
{
  final LongClickMenuListener owner;
  final String url;

  CopyAddressListener(LongClickMenuListener menuListener, String address)
  {
    this.owner = menuListener;
    this.url = address;
  }

  @Override
  public final void onClick(View view)
  {
    ClipboardManager clipboard = this.owner.engine.getClipboardManager();
    // A null URL leaves the clipboard unchanged.
    if (this.url != null)
    {
      clipboard.setText(this.url);
      Toast.makeText(this.owner.context, R.string.copy_page_addr_succeed, 0).show();
      return;
    }
    Toast.makeText(this.owner.context, R.string.copy_page_addr_failed, 0).show();
  }
}
