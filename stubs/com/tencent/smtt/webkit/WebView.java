// Stand-in for the web engine's WebView (com.tencent.smtt.webkit), built on the project's
// QBViewWrapper as the engine's is. It is a renderer stand-in: it loads pages through the
// engine's HTTP stack (FrameLoader), keeps the back/forward list, calls the app's clients on the
// UI thread as the engine does, and shows the page's text. It runs no scripts and lays out no
// markup; a text selection takes the whole page text.
package com.tencent.smtt.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;

import com.tencent.smtt.qbex.QBSoftKeyboard;
import com.tencent.smtt.qbex.QBViewWrapper;
import com.tencent.smtt.qbex.WebTextEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebView extends QBViewWrapper {
    private static int frameCounter = 0;

    /** What the renderer asks of the view. */
    final class ViewCallback {
        Context getContext() {
            return WebView.this.getContext();
        }

        int getViewWidth() {
            return getWidth();
        }

        int getViewHeight() {
            return getHeight();
        }

        void reqRepaint() {
            pageView.postInvalidate();
        }
    }

    /** One entry of the back/forward list. */
    private static final class HistoryItem {
        final String url;
        String title;

        HistoryItem(String url) {
            this.url = url;
        }
    }

    public static class HitTestResult {
        private final int type;
        private final Object data;

        HitTestResult(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public Object getData() {
            return data;
        }

        public static class ImageAnchorData {
            public String mAHref;
            public String mPicUrl;
        }

        public static class ImageData {
            public String mPicUrl;
        }
    }

    /** The engine's video layer; the stand-in plays no video, so there is none. */
    static final class VideoProxy {
        void setVideoOnScrollChanged(int x, int y, int state) {
        }

        VideoView getVideoView() {
            return null;
        }
    }

    static final class VideoView {
        int getCurrentState() {
            return 0;
        }

        void setScaleCurrentState(int state) {
        }
    }

    /** Draws the page's text where the engine draws the rendered page. */
    private final class PageView extends View {
        PageView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawContent(canvas);
        }
    }

    /** Selection notices of the renderer: 136 begin, 137 change, 138 done, 139 failed, 140 cancel, 141 scroll. */
    private final class PrivateHandler extends Handler {
        PrivateHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            SelectionInterface listener = selectListener;
            if (listener == null)
                return;
            SelectionData data = msg.obj instanceof SelectionData ? (SelectionData) msg.obj : null;
            switch (msg.what) {
            case 136:
                listener.onSelectionBegin(data.viewX, data.viewY);
                break;
            case 137:
                listener.onSelectionChange(new Rect(data.sLeft, data.sTop, data.sRight, data.sBottom),
                        new Rect(data.eLeft, data.eTop, data.eRight, data.eBottom), data.viewX, data.viewY, data.holdType);
                break;
            case 138:
                listener.onSelectionDone();
                break;
            case 139:
                listener.onSelectionBeginFailed(data.viewX, data.viewY);
                break;
            case 140:
                listener.onSelectCancel();
                break;
            case 141:
                listener.onScrollWhenInSelectionMode();
                break;
            }
            // 110 (D-pad focus moves), 150 (long-press checks) and 200 (zoom buttons) have nothing
            // to act on in the stand-in.
        }
    }

    final ViewCallback mWebViewCallback = new ViewCallback();
    int mEmbTitleHeight;
    final Handler mPrivateHandler = new PrivateHandler();
    final WebViewCore mWebViewCore = new WebViewCore(this);
    public boolean mInSelectionMode;

    private final CallbackProxy callbackProxy = mWebViewCore.getCallbackProxy();
    private final WebSettings settings = new WebSettings();
    private final int frame = ++frameCounter;
    private final PageView pageView;
    private final ArrayList<HistoryItem> history = new ArrayList<HistoryItem>();
    private int currentIndex = -1;
    private FrameLoader loader;
    private SelectionInterface selectListener;
    private String documentText;
    private StaticLayout contentLayout;
    private String selectionText;
    private int contentX;
    private int contentY;
    private boolean paused;
    private final Map<String, Object> javascriptInterfaces = new HashMap<String, Object>();
    private final ArrayList<String> userStyles = new ArrayList<String>();
    private final ArrayList<String> scripts = new ArrayList<String>();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pageView = new PageView(context);
        addView(pageView, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        callbackProxy.webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        callbackProxy.webChromeClient = client;
    }

    public void setDownloadListener(DownloadListener listener) {
        callbackProxy.downloadListener = listener;
    }

    public void setSelectListener(SelectionInterface listener) {
        selectListener = listener;
    }

    public SelectionInterface getSelectionListener() {
        return selectListener;
    }

    // Navigation and the back/forward list

    public void loadUrl(String url) {
        if (url == null)
            return;
        if (url.startsWith("javascript:")) {
            executeScript(url.substring("javascript:".length()), false);
            return;
        }
        load(url, currentIndex + 1, true);
    }

    private void load(String url, int index, boolean newEntry) {
        stopLoading();
        loader = new FrameLoader(this, url, index, newEntry, 0);
        loader.executeLoad();
    }

    public void reload() {
        if (currentIndex >= 0)
            load(history.get(currentIndex).url, currentIndex, false);
    }

    public boolean canGoBack() {
        return currentIndex > 0;
    }

    public boolean canGoForward() {
        return currentIndex < history.size() - 1;
    }

    public void goBack() {
        if (canGoBack()) {
            currentIndex--;
            load(history.get(currentIndex).url, currentIndex, false);
        }
    }

    public void goForward() {
        if (canGoForward()) {
            currentIndex++;
            load(history.get(currentIndex).url, currentIndex, false);
        }
    }

    /** A page that had started is reported finished with what had arrived. */
    public void stopLoading() {
        FrameLoader stopped = loader;
        loader = null;
        if (stopped != null) {
            stopped.cancel();
            if (stopped.committed)
                callbackProxy.onPageFinished(stopped.url);
        }
    }

    public String getUrl() {
        return currentIndex >= 0 ? history.get(currentIndex).url : null;
    }

    public String getTitle() {
        return currentIndex >= 0 ? history.get(currentIndex).title : null;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    boolean isPaused() {
        return paused;
    }

    public void destroy() {
        stopLoading();
        history.clear();
        currentIndex = -1;
        documentText = null;
        contentLayout = null;
    }

    // Events of the loader, which may come from the network thread; acted on in the UI thread

    void onPageCommit(final FrameLoader from) {
        mPrivateHandler.post(new Runnable() {
            public void run() {
                if (from == loader)
                    commit(from);
            }
        });
    }

    private void commit(FrameLoader from) {
        from.committed = true;
        HistoryItem item = new HistoryItem(from.url);
        if (from.newEntry) {
            while (history.size() > from.index)
                history.remove(history.size() - 1);
            history.add(item);
        } else {
            history.set(from.index, item);
        }
        currentIndex = from.index;
        setDocument(null);
        leaveSelectionMode();
        callbackProxy.onPageStarted(from.url);
        callbackProxy.onProgressChanged(10);
    }

    void onPageProgress(final FrameLoader from, final int progress) {
        mPrivateHandler.post(new Runnable() {
            public void run() {
                if (from == loader)
                    callbackProxy.onProgressChanged(progress);
            }
        });
    }

    void onPageFinish(final FrameLoader from, final String title, final String text) {
        mPrivateHandler.post(new Runnable() {
            public void run() {
                if (from != loader)
                    return;
                loader = null;
                history.get(currentIndex).title = title;
                setDocument(text);
                if (title != null)
                    callbackProxy.onReceivedTitle(title);
                callbackProxy.onProgressChanged(100);
                callbackProxy.onPageFinished(from.url);
            }
        });
    }

    void onPageError(final FrameLoader from, final int errorCode, final String description) {
        mPrivateHandler.post(new Runnable() {
            public void run() {
                if (from != loader)
                    return;
                if (!from.committed)
                    commit(from);
                loader = null;
                callbackProxy.onReceivedError(errorCode, description, from.url);
                callbackProxy.onProgressChanged(100);
                callbackProxy.onPageFinished(from.url);
            }
        });
    }

    /** The next loader follows the redirect unless the page client takes the URL over. */
    void onPageRedirect(final FrameLoader from, final FrameLoader next) {
        mPrivateHandler.post(new Runnable() {
            public void run() {
                if (from != loader)
                    return;
                loader = null;
                if (!callbackProxy.shouldOverrideUrlLoading(next.url)) {
                    loader = next;
                    next.executeLoad();
                }
            }
        });
    }

    void onDownload(final FrameLoader from, final String contentDisposition, final String mimeType,
            final long contentLength) {
        mPrivateHandler.post(new Runnable() {
            public void run() {
                if (from != loader)
                    return;
                loader = null;
                callbackProxy.onDownloadStart(from.url, settings.getUserAgentString(), contentDisposition, mimeType,
                        contentLength);
            }
        });
    }

    void onPageIcon(final FrameLoader from, final Bitmap icon) {
        mPrivateHandler.post(new Runnable() {
            public void run() {
                if (from.url.equals(getUrl()))
                    callbackProxy.onReceivedIcon(icon);
            }
        });
    }

    // The page as drawn

    private void setDocument(String text) {
        documentText = text;
        contentLayout = null;
        pageView.invalidate();
    }

    private StaticLayout getContentLayout() {
        int width = Math.max(1, getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        if (contentLayout == null || contentLayout.getWidth() != width) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
            contentLayout = new StaticLayout(documentText != null ? documentText : "", paint, width,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        return contentLayout;
    }

    private void drawContent(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.save();
        canvas.translate(-contentX, mEmbTitleHeight - contentY);
        getContentLayout().draw(canvas);
        canvas.restore();
    }

    public int getBodyHeight() {
        // This is the height of the page text laid out at the view's width, not of rendered markup
        // as the engine measures it.
        return getContentLayout().getHeight();
    }

    public void captureBitmap(Bitmap bitmap, int width, int height) {
        drawContent(new Canvas(bitmap));
    }

    public void getAnimationBitmap(Bitmap bitmap, int flags) {
        drawContent(new Canvas(bitmap));
    }

    void setScroll(int x, int y) {
        contentX = x;
        contentY = y;
        pageView.postInvalidate();
    }

    // Text selection: the stand-in selects the whole page text

    public void enterSelectionMode() {
        mInSelectionMode = true;
        selectionText = documentText;
        SelectionData start = new SelectionData(null);
        if (selectionText == null || selectionText.length() == 0) {
            mPrivateHandler.obtainMessage(139, start).sendToTarget();
            return;
        }
        SelectionData change = new SelectionData(null);
        change.sRight = 1;
        change.sBottom = 1;
        change.eLeft = getWidth() - 1;
        change.eTop = getHeight() - 1;
        change.eRight = getWidth();
        change.eBottom = getHeight();
        change.holdType = -1;
        mPrivateHandler.obtainMessage(136, start).sendToTarget();
        mPrivateHandler.obtainMessage(137, change).sendToTarget();
        mPrivateHandler.obtainMessage(138).sendToTarget();
    }

    public void enterSelectionModeByInputMethod() {
        enterSelectionMode();
    }

    public void leaveSelectionMode() {
        if (mInSelectionMode) {
            mInSelectionMode = false;
            selectionText = null;
            mPrivateHandler.obtainMessage(140).sendToTarget();
        }
    }

    public String getSelectionText() {
        return selectionText;
    }

    /** The engine's long press: the stand-in finds no node under the finger (type 0). */
    void onLongPress() {
        callbackProxy.onLongClick(new HitTestResult(0, null));
    }

    @Override
    public boolean performLongClick() {
        onLongPress();
        return true;
    }

    // Scripts and styles: the stand-in runs no scripts and applies no styles; it keeps what it is given

    public void addJavascriptInterface(Object object, String name) {
        if (object == null)
            javascriptInterfaces.remove(name);
        else
            javascriptInterfaces.put(name, object);
    }

    public void executeScript(String script, boolean allFrames) {
        scripts.add(script);
    }

    public void executeScriptWithinSandbox(String script, String sandboxId, boolean allFrames) {
        scripts.add(script);
    }

    public void addStyleToDocument(String styleUrl) {
        userStyles.add(styleUrl);
    }

    public void resetStyleToDocument() {
        userStyles.clear();
    }

    public void addLocalStyleToDocument(String style) {
        userStyles.add(style);
    }

    public void layoutRenderTree() {
        pageView.invalidate();
    }

    public int getFrame() {
        return frame;
    }

    /** Tells the engine that the coming navigation is a link the user followed. */
    public void clickLink() {
    }

    // Video: the stand-in plays no video

    VideoProxy getVideoProxy() {
        return null;
    }

    public void showVideoMenuOut() {
    }

    public void setVideoScreenNormal() {
    }

    public void setVideoEndIfClickHome() {
    }

    // Text input

    @Override
    public WebTextEditor getWebText() {
        return mQBWebTextEditor;
    }

    public void hideSoftKeyboard() {
        QBSoftKeyboard.getInstance().hideSoftKeyboard();
    }

    /** Edits of the focused field go to the page's field, which the stand-in does not have. */
    public void replaceTextfieldText(int oldStart, int oldEnd, String replace, int newStart, int newEnd) {
    }

    public void setSelection(int start, int end) {
    }

    public void updateExtractedText() {
        WebTextEditor editor = getWebText();
        SurfaceView surfaceView = getSurfaceView();
        if (editor != null && editor.getRequest() != null && surfaceView != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.updateExtractedText(surfaceView, editor.getRequest().token, editor.getExtractedText());
        }
    }
}
