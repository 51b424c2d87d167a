/*
 * Dialog key handler that confirms the stored JsResult and dismisses the dialog on the menu key,
 * returning true to consume it. Any other key returns false and gets the dialog's default
 * handling.
 */
package com.tencent.qube.webview;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.smtt.webkit.JsResult;

final class ConfirmKeyListener
  implements DialogInterface.OnKeyListener
{
  final BrowserChromeClient owner;
  final JsResult result;

  ConfirmKeyListener(BrowserChromeClient client, JsResult jsResult)
  {
    this.owner = client;
    this.result = jsResult;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    boolean bool = false;
    // 82 is the menu key
    if (keyCode == 82)
    {
      this.result.confirm();
      dialog.dismiss();
      bool = true;
    }
    return bool;
  }
}
