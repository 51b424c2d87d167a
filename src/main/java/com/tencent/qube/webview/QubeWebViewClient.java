package com.tencent.qube.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.webkit.WebView;
import com.tencent.smtt.webkit.WebViewClient;

public final class QubeWebViewClient extends WebViewClient {
    /**
     * Stays null until setListener is called. Until then every forwarded event is dropped, and
     * shouldOverrideUrlLoading returns false.
     */
    private QubeWebViewCallback listener = null;
    private QubeWebView webView = null;

    public QubeWebViewClient(QubeWebView webView) {
        this.webView = webView;
    }

    public final void setListener(QubeWebViewCallback listener) {
        this.listener = listener;
    }

    @Override // com.tencent.smtt.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        if (this.listener != null) {
            this.listener.onPageFinished(this.webView, url);
        }
    }

    @Override // com.tencent.smtt.webkit.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.listener != null) {
            this.listener.onPageStarted(url);
        }
    }

    @Override // com.tencent.smtt.webkit.WebViewClient
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.flush();
        // The base class handles the error first, and the listener is told afterwards. The error
        // code, description and URL are not passed on.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.listener != null) {
            this.listener.onReceivedError();
        }
    }

    @Override // com.tencent.smtt.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.clickLink();
        if (url != null && url.startsWith("market://")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addCategory("android.intent.category.BROWSABLE");
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles the link; it is ignored.
            }
            return true;
        } else if (this.listener != null) {
            return this.listener.shouldOverrideUrl(this.webView, url);
        } else {
            // Without a listener, false lets the view load the URL itself.
            return false;
        }
    }
}
