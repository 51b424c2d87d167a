package com.tencent.qube.webview;

import android.content.DialogInterface;

import com.tencent.smtt.webkit.JsResult;

/**
 * Cancels the JsResult when the dialog is cancelled, so the script still gets an answer.
 */
final class CancelListener
  implements DialogInterface.OnCancelListener
{
  final BrowserChromeClient owner;
  final JsResult result;

  CancelListener(BrowserChromeClient paramBrowserChromeClient, JsResult paramJsResult)
  {
    this.owner = paramBrowserChromeClient;
    this.result = paramJsResult;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.result.cancel();
  }
}
