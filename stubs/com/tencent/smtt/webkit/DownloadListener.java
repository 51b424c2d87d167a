// Stand-in for the web engine's download listener (com.tencent.smtt.webkit): the same call as
// Android's, onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength).
package com.tencent.smtt.webkit;

public interface DownloadListener extends android.webkit.DownloadListener {
}
