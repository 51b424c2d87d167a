/*
 * Callbacks a host supplies to follow a QubeWebView's page loading, progress, errors, SSL state
 * and URL overriding.
 */
package com.tencent.qube.webview;

public interface QubeWebViewCallback {
    void adjustWindow();

    void onProgressChanged(int i);

    void onPageFinished(QubeWebView qubeWebView, String str);

    void onPageStarted(String str);

    boolean shouldOverrideUrl(QubeWebView qubeWebView, String str);

    void onReceivedError();

    void onSslStateChanged(int i);

    void onPageLoadRequested(QubeWebView qubeWebView, String str);
}
