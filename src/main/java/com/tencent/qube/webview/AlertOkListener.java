/*
 * OK-button handler for the JavaScript alert dialog, which confirms the stored JsResult when
 * clicked.
 */
package com.tencent.qube.webview;

import android.view.View;

import com.tencent.smtt.webkit.JsResult;

final class AlertOkListener
  implements View.OnClickListener
{
  final BrowserChromeClient owner;
  final JsResult result;

  AlertOkListener(BrowserChromeClient client, JsResult jsResult)
  {
    this.owner = client;
    this.result = jsResult;
  }

  @Override
  public final void onClick(View view)
  {
    this.result.confirm();
  }
}
