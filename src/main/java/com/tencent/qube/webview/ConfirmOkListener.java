package com.tencent.qube.webview;

import android.view.View;

import com.tencent.smtt.webkit.JsResult;

/**
 * OK button for a JS confirm; the script's confirm() returns true.
 */
final class ConfirmOkListener
  implements View.OnClickListener
{
  final BrowserChromeClient owner;
  final JsResult result;

  ConfirmOkListener(BrowserChromeClient paramBrowserChromeClient, JsResult paramJsResult)
  {
    this.owner = paramBrowserChromeClient;
    this.result = paramJsResult;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.result.confirm();
  }
}
