// Stand-in for the web engine's callback proxy (com.tencent.smtt.webkit): where the engine's
// loader and core hand their events to the app's WebViewClient, WebChromeClient and
// DownloadListener, each call made on the UI thread in the order the events came.
package com.tencent.smtt.webkit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.tencent.smtt.extension.PageEvent;
import com.tencent.smtt.extension.X5Message;
import com.tencent.smtt.util.tbus.JNIBus;

import java.lang.reflect.Field;

final class CallbackProxy extends Handler {
    private final WebView webView;
    WebViewClient webViewClient;
    WebChromeClient webChromeClient;
    DownloadListener downloadListener;

    CallbackProxy(WebView webView) {
        super(Looper.getMainLooper());
        this.webView = webView;
    }

    void onPageStarted(final String url) {
        post(new Runnable() {
            public void run() {
                if (webViewClient != null)
                    webViewClient.onPageStarted(webView, url, null);
                postPageMessage("wk.extension.message.page.start", PageEvent.ON_PAGE_START);
            }
        });
    }

    void onPageFinished(final String url) {
        post(new Runnable() {
            public void run() {
                if (webViewClient != null)
                    webViewClient.onPageFinished(webView, url);
                postPageMessage("wk.extension.message.page.load", PageEvent.ON_PAGE_LOAD);
            }
        });
    }

    void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        post(new Runnable() {
            public void run() {
                if (webViewClient != null)
                    webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
            }
        });
    }

    /** Asked on the UI thread before the engine follows a navigation that the page started. */
    boolean shouldOverrideUrlLoading(String url) {
        return webViewClient != null && webViewClient.shouldOverrideUrlLoading(webView, url);
    }

    void onProgressChanged(final int progress) {
        post(new Runnable() {
            public void run() {
                if (webChromeClient != null)
                    webChromeClient.onProgressChanged(webView, progress);
            }
        });
    }

    void onReceivedTitle(final String title) {
        post(new Runnable() {
            public void run() {
                if (webChromeClient != null)
                    webChromeClient.onReceivedTitle(webView, title);
            }
        });
    }

    void onReceivedIcon(final Bitmap icon) {
        post(new Runnable() {
            public void run() {
                if (webChromeClient != null)
                    webChromeClient.onReceivedIcon(webView, icon);
            }
        });
    }

    void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
            final String mimeType, final long contentLength) {
        post(new Runnable() {
            public void run() {
                if (downloadListener != null)
                    downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
    }

    void onLongClick(final WebView.HitTestResult result) {
        post(new Runnable() {
            public void run() {
                if (webChromeClient != null)
                    webChromeClient.onLongClick(webView, result);
            }
        });
    }

    /**
     * The page's alert, confirm and before-unload dialogs. The answer reaches done; one the client
     * does not take over is confirmed.
     */
    void onJsAlert(String url, String message, ValueCallback<Boolean> done) {
        jsDialog(0, url, message, done);
    }

    void onJsConfirm(String url, String message, ValueCallback<Boolean> done) {
        jsDialog(1, url, message, done);
    }

    void onJsBeforeUnload(String url, String message, ValueCallback<Boolean> done) {
        jsDialog(2, url, message, done);
    }

    private void jsDialog(final int kind, final String url, final String message, ValueCallback<Boolean> done) {
        final JsResult result = new JsResult(done);
        post(new Runnable() {
            public void run() {
                boolean handled = false;
                if (webChromeClient != null) {
                    if (kind == 0)
                        handled = webChromeClient.onJsAlert(webView, url, message, result);
                    else if (kind == 1)
                        handled = webChromeClient.onJsConfirm(webView, url, message, result);
                    else
                        handled = webChromeClient.onJsBeforeUnload(webView, url, message, result);
                }
                if (!handled)
                    result.confirm();
            }
        });
    }

    /** A file input asks for a file; the chosen Uri, or null, reaches the page through done. */
    void openFileChooser(final ValueCallback<Uri> done, final String acceptType, final String capture) {
        post(new Runnable() {
            public void run() {
                if (webChromeClient != null)
                    webChromeClient.openFileChooser(done, acceptType, capture);
                else
                    done.onReceiveValue(null);
            }
        });
    }

    void onsetScreenState(final int state) {
        post(new Runnable() {
            public void run() {
                if (webChromeClient != null)
                    webChromeClient.onsetScreenState(webView, state);
            }
        });
    }

    void setFullScreenNormal() {
        post(new Runnable() {
            public void run() {
                if (webChromeClient != null)
                    webChromeClient.setFullScreenNormal();
            }
        });
    }

    /** A key the page did not use; no client of the stand-in takes such keys. */
    void onUnhandledKeyEvent(KeyEvent event) {
    }

    /** A wide sideways over-scroll pages back (dragged right) or forward (dragged left). */
    void onOverScroll(final int dx, final int dy) {
        post(new Runnable() {
            public void run() {
                if (dx < 0 && webView.canGoBack())
                    webView.goBack();
                else if (dx > 0 && webView.canGoForward())
                    webView.goForward();
            }
        });
    }

    /** Tells the extensions' content scripts about the page, as the native engine does. */
    private void postPageMessage(String name, PageEvent event) {
        X5Message message = new X5Message();
        try {
            Field field = X5Message.class.getDeclaredField("webView");
            field.setAccessible(true);
            field.set(message, webView);
            field = X5Message.class.getDeclaredField("event");
            field.setAccessible(true);
            field.set(message, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        JNIBus.getInstance().post(name, message);
    }
}
