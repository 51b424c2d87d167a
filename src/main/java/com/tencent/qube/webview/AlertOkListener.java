package com.tencent.qube.webview;

import android.view.View;

import com.tencent.smtt.webkit.JsResult;

/**
 * OK button for a JS alert; confirming releases the waiting script.
 */
final class AlertOkListener
  implements View.OnClickListener
{
  final BrowserChromeClient owner;
  final JsResult result;

  AlertOkListener(BrowserChromeClient paramBrowserChromeClient, JsResult paramJsResult)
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
