package com.tencent.qube.webview;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tencent.smtt.webkit.JsResult;

/**
 * Lets the menu key settle a non-cancelable alert by confirming and dismissing it.
 */
final class ConfirmKeyListener
  implements DialogInterface.OnKeyListener
{
  final BrowserChromeClient owner;
  final JsResult result;

  ConfirmKeyListener(BrowserChromeClient paramBrowserChromeClient, JsResult paramJsResult)
  {
    this.owner = paramBrowserChromeClient;
    this.result = paramJsResult;
  }

  @Override
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // 82 is the menu key
    if (paramInt == 82)
    {
      this.result.confirm();
      paramDialogInterface.dismiss();
      bool = true;
    }
    // Other keys return false so the dialog handles them as usual.
    return bool;
  }
}
