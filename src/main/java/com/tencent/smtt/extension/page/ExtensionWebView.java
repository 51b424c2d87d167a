/*
 * Creates and configures a WebView for an extension page, and starts loading the given URL from
 * the constructor. The view gets the alert client, a plain WebViewClient and the no-op download
 * listener. It then receives broad script, storage, cache and geolocation settings, and getWebView
 * exposes it to callers.
 */
package com.tencent.smtt.extension.page;

import android.content.Context;

import com.tencent.smtt.extension.Extension;
import com.tencent.smtt.webkit.WebSettings;
import com.tencent.smtt.webkit.WebSettings.PluginState;
import com.tencent.smtt.webkit.WebView;
import com.tencent.smtt.webkit.WebViewClient;

public final class ExtensionWebView {

  private Context context;

  private Extension extension;

  private WebView webView;

  public ExtensionWebView(Context context, Extension extension, String url) {
    this.webView = new WebView(context);
    this.context = context;
    this.extension = extension;

    // Clients and settings are applied before loadUrl, so the first load already uses them.
    webView.setWebChromeClient(new AlertChromeClient(this));
    webView.setWebViewClient(new WebViewClient());
    webView.setDownloadListener(new DownloadStartHandler(this));

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setGeolocationEnabled(true);
    // Leaves the app cache without a practical size limit.
    webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
    // The cache, database and geolocation stores live in app-private directories created by getDir
    // with mode 0.
    webSettings.setAppCachePath(this.context.getDir("appcache", 0).getPath());
    webSettings.setDatabasePath(this.context.getDir("databases", 0).getPath());
    webSettings.setGeolocationDatabasePath(this.context.getDir("geolocation", 0).getPath());
    webSettings.setPageCacheCapacity(25);
    webSettings.setPluginState(PluginState.ON_DEMAND);
    webView.loadUrl(url);
  }

  /**
   * Delegates to the underlying view.
   */
  public int getFrame() {
    return webView.getFrame();
  }

  public WebView getWebView() {
    return webView;
  }
}
