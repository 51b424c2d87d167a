/*
 * Cancel-button handler for the JavaScript confirm dialog, which cancels the stored JsResult when
 * clicked.
 */
package com.tencent.qube.webview;

import android.view.View;

import com.tencent.smtt.webkit.JsResult;

final class ConfirmCancelListener
  implements View.OnClickListener
{
  final BrowserChromeClient owner;
  final JsResult result;

  ConfirmCancelListener(BrowserChromeClient client, JsResult jsResult)
  {
    this.owner = client;
    this.result = jsResult;
  }

  @Override
  public final void onClick(View view)
  {
    this.result.cancel();
  }
}
