/*
 * Records a download that the web view starts as an entry in the engine's cache store. The file
 * name is derived from the URL and the Content-Disposition value, and the reported content length
 * is passed through unchanged.
 */
package com.tencent.qube.webview;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.UrlUtils;
import com.tencent.smtt.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {
    final QubeWebView webView;

    DownloadStartListener(QubeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String fileName = UrlUtils.getFileName(url, contentDisposition);
        EngineManager.getInstance().getCacheStore().addDownload(url, fileName, contentLength);
    }
}
