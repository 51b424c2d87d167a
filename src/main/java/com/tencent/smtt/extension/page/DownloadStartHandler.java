/*
 * Download listener for extension web views. Its callback takes no action, and its constructor
 * keeps no reference to the view.
 */
package com.tencent.smtt.extension.page;

import com.tencent.smtt.webkit.DownloadListener;

final class DownloadStartHandler implements DownloadListener {

  DownloadStartHandler(ExtensionWebView extensionWebView) {}

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition,
      String mimeType, long contentLength) {}
}
