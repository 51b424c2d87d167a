/*
 * Dialog cancel handler that cancels the stored JsResult, so a cancelled JavaScript dialog counts
 * as a negative answer.
 */
package com.tencent.qube.webview;

import android.content.DialogInterface;

import com.tencent.smtt.webkit.JsResult;

final class CancelListener
  implements DialogInterface.OnCancelListener
{
  final BrowserChromeClient owner;
  final JsResult result;

  CancelListener(BrowserChromeClient client, JsResult jsResult)
  {
    this.owner = client;
    this.result = jsResult;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.result.cancel();
  }
}
