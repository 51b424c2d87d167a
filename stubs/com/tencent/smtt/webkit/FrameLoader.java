// Stand-in for the web engine's frame loader (com.tencent.smtt.webkit): loads one page of a
// WebView through the engine's HTTP stack (or from an asset, a file, an installed extension's
// qube: URL, a data: or about: URL),
// follows redirects after asking the page client, hands a response that is not a page to the
// download listener, and reports the page's start, progress, title, end or error to the WebView.
package com.tencent.smtt.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.text.Html;
import android.util.Base64;

import com.tencent.smtt.QQBrowserExtension.QbeCore;
import com.tencent.smtt.net.WebAddress;
import com.tencent.smtt.net.http.HttpRequest;
import com.tencent.smtt.net.http.HttpRequestFactory;
import com.tencent.smtt.net.http.ResponseHeaders;
import com.tencent.smtt.net.http.ResponseListener;
import com.tencent.smtt.net.http.SslErrorRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FrameLoader implements ResponseListener {
    // Error codes, the same numbers as WebViewClient's ERROR_* constants
    private static final int ERROR_REDIRECT_LOOP = -9;
    private static final int ERROR_UNSUPPORTED_SCHEME = -10;
    private static final int ERROR_FILE_NOT_FOUND = -14;
    private static final int MAX_REDIRECTS = 16;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern META_CHARSET = Pattern.compile("<meta[^>]+charset\\s*=\\s*[\"']?([\\w.:-]+)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern HIDDEN = Pattern.compile(
            "<(head|script|style)\\b.*?</\\1\\s*>|<!--.*?-->", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern ICON_LINK = Pattern.compile("<link\\b[^>]*\\brel\\s*=\\s*[\"']?[^\"'>]*icon[^>]*>",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern HREF = Pattern.compile("\\bhref\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);
    private static HttpRequestFactory requestFactory;

    private final WebView view;
    final String url;
    /** The back/forward list position the page takes, and whether it is a new entry there. */
    final int index;
    final boolean newEntry;
    private final int redirects;
    private HttpRequest request;
    private volatile boolean cancelled;
    /** Set on the UI thread once the page has started. */
    boolean committed;
    private int status;
    private String mimeType;
    private String encoding;
    private long contentLength;
    private long received;
    private int progress;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private CacheManager.CacheResult cache;

    FrameLoader(WebView view, String url, int index, boolean newEntry, int redirects) {
        this.view = view;
        this.url = url;
        this.index = index;
        this.newEntry = newEntry;
        this.redirects = redirects;
    }

    private static synchronized HttpRequestFactory getRequestFactory(Context context) {
        // Redirects come back to the loader, which asks the page client before following them.
        if (requestFactory == null)
            requestFactory = new HttpRequestFactory(context, 2, false);
        return requestFactory;
    }

    void executeLoad() {
        if (URLUtil.isNetworkUrl(url)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", view.getSettings().getUserAgentString());
            headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            headers.put("Accept-Language", WebSettings.getAcceptLanguageString());
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null && cookie.length() > 0)
                headers.put("Cookie", cookie);
            request = getRequestFactory(view.getContext()).createRequest(url, "GET", headers, this, null, 0);
            request.send();
        } else {
            loadLocal();
        }
    }

    void cancel() {
        cancelled = true;
        if (request != null)
            request.cancel();
        if (cache != null)
            CacheManager.cleanupCacheFile(cache);
    }

    /** about:, data:, file:, asset and extension (qube:) URLs, read at once. */
    private void loadLocal() {
        String lower = url.toLowerCase(Locale.ROOT);
        try {
            byte[] data;
            if (lower.startsWith("about:")) {
                mimeType = "text/html";
                data = new byte[0];
            } else if (lower.startsWith("data:")) {
                int comma = url.indexOf(',');
                if (comma < 0)
                    throw new IOException("Bad data URL");
                String meta = url.substring(5, comma);
                parseContentType(meta.replace(";base64", ""));
                String payload = url.substring(comma + 1);
                data = meta.endsWith(";base64") ? Base64.decode(payload, Base64.DEFAULT)
                        : URLDecoder.decode(payload.replace("+", "%2B"), "UTF-8").getBytes("UTF-8");
            } else if (lower.startsWith("file:///android_asset/")) {
                data = readAll(view.getContext().getAssets().open(Uri.parse(url).getPath().substring("/android_asset/".length())));
                guessMimeType();
            } else if (lower.startsWith("file:")) {
                data = readAll(new FileInputStream(Uri.parse(url).getPath()));
                guessMimeType();
            } else if (lower.startsWith("qube://")) {
                // An installed extension's page: qube://<id>/<path> in the app's extension directory
                Uri uri = Uri.parse(url);
                data = readAll(new FileInputStream(QbeCore.getInstance().getQbeInstallDirectoryJNI() + uri.getHost()
                        + uri.getPath()));
                guessMimeType();
            } else {
                error(ERROR_UNSUPPORTED_SCHEME, "Unsupported URL scheme: " + url);
                return;
            }
            view.onPageCommit(this);
            body.write(data, 0, data.length);
            endData();
        } catch (IOException e) {
            error(ERROR_FILE_NOT_FOUND, e.toString());
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1)
                bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } finally {
            is.close();
        }
    }

    /** For example "text/html; charset=GBK" gives text/html and GBK. */
    private void parseContentType(String contentType) {
        int semicolon = contentType.indexOf(';');
        mimeType = (semicolon >= 0 ? contentType.substring(0, semicolon) : contentType).trim().toLowerCase(Locale.ROOT);
        Matcher m = Pattern.compile("charset\\s*=\\s*\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (m.find())
            encoding = m.group(1);
        if (mimeType.length() == 0)
            guessMimeType();
    }

    private void guessMimeType() {
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        if (mimeType == null)
            mimeType = "text/html";
    }

    /** The stand-in shows text, markup and images; any other type is a download. */
    private static boolean canShow(String mimeType) {
        return mimeType.startsWith("text/") || mimeType.startsWith("image/") || mimeType.equals("application/xhtml+xml")
                || mimeType.equals("application/vnd.wap.xhtml+xml");
    }

    @Override
    public void status(int majorVersion, int minorVersion, int code, String reasonPhrase) {
        status = code;
    }

    @Override
    public void headers(ResponseHeaders headers) {
        if (cancelled)
            return;
        WebAddress address = null;
        try {
            address = new WebAddress(url);
        } catch (android.net.ParseException ignored) {
        }
        ArrayList cookies = headers.getSetCookies();
        for (int i = 0; i < cookies.size(); i++)
            CookieManager.getInstance().setCookie(address, (String) cookies.get(i));
        cookies = headers.getQCookies();
        for (int i = 0; i < cookies.size(); i++)
            SMTTCookieManager.getInstance().setQCookie(address, (String) cookies.get(i));
        String location = headers.getHeader("Location");
        if (status >= 300 && status < 400 && location != null) {
            request.cancel();
            String target;
            try {
                target = new URL(new URL(url), location).toString();
            } catch (IOException e) {
                target = location;
            }
            if (redirects < MAX_REDIRECTS)
                view.onPageRedirect(this, new FrameLoader(view, target, index, newEntry, redirects + 1));
            else
                error(ERROR_REDIRECT_LOOP, "Too many redirects");
            return;
        }
        String contentType = headers.getContentType();
        if (contentType != null)
            parseContentType(contentType);
        else
            guessMimeType();
        contentLength = headers.getContentLength();
        String disposition = headers.getContentDisposition();
        if ((disposition != null && disposition.toLowerCase(Locale.ROOT).contains("attachment")) || !canShow(mimeType)) {
            request.cancel();
            view.onDownload(this, disposition, mimeType, contentLength);
            return;
        }
        if (status == 200)
            cache = CacheManager.createCacheFile(url, status, headers, mimeType, false);
        view.onPageCommit(this);
    }

    @Override
    public void data(byte[] data, int length) {
        if (cancelled)
            return;
        body.write(data, 0, length);
        if (cache != null) {
            try {
                cache.getOutputStream().write(data, 0, length);
            } catch (IOException e) {
                CacheManager.cleanupCacheFile(cache);
                cache = null;
            }
        }
        received += length;
        if (contentLength > 0) {
            int now = 10 + (int) Math.min(80, 80 * received / contentLength);
            if (now != progress) {
                progress = now;
                view.onPageProgress(this, now);
            }
        }
    }

    @Override
    public void endData() {
        if (cancelled)
            return;
        if (cache != null) {
            cache.contentLength = received;
            cache.encoding = encoding;
            CacheManager.saveCacheFile(cache);
        }
        byte[] bytes = body.toByteArray();
        String html = new String(bytes, charset(bytes));
        String title = null;
        String text = "";
        if (mimeType.startsWith("text/") || mimeType.contains("xhtml")) {
            Matcher m = TITLE.matcher(html);
            if (m.find())
                title = Html.fromHtml(m.group(1)).toString().replaceAll("\\s+", " ").trim();
            text = mimeType.equals("text/plain") ? html
                    : Html.fromHtml(HIDDEN.matcher(html).replaceAll("")).toString().trim();
        }
        view.onPageFinish(this, title != null && title.length() > 0 ? title : null, text);
        loadIcon(html);
    }

    private Charset charset(byte[] bytes) {
        String name = encoding;
        if (name == null) {
            Matcher m = META_CHARSET.matcher(new String(bytes, 0, Math.min(bytes.length, 2048), Charset.forName("ISO-8859-1")));
            if (m.find())
                name = m.group(1);
        }
        try {
            if (name != null)
                return Charset.forName(name);
        } catch (RuntimeException ignored) {
        }
        return Charset.forName("UTF-8");
    }

    @Override
    public void error(int id, String description) {
        if (cancelled)
            return;
        if (cache != null)
            CacheManager.cleanupCacheFile(cache);
        view.onPageError(this, id, description);
    }

    @Override
    public void certificate(SslCertificate certificate) {
    }

    /** The host app asks the user; the answer proceeds or cancels the request. */
    @Override
    public boolean handleSslErrorRequest(SslErrorRequest sslErrorRequest) {
        QCubeClient.getInstance().confirmUntrustedCertificate(new SslErrorHandler(sslErrorRequest));
        return true;
    }

    /** Fetches the icon that the page names in a link element, for the chrome client. */
    private void loadIcon(String html) {
        Matcher link = ICON_LINK.matcher(html);
        if (!URLUtil.isNetworkUrl(url) || !link.find())
            return;
        Matcher href = HREF.matcher(link.group());
        if (!href.find())
            return;
        String iconUrl;
        try {
            String value = href.group(1) != null ? href.group(1) : href.group(2) != null ? href.group(2) : href.group(3);
            iconUrl = new URL(new URL(url), Html.fromHtml(value).toString()).toString();
        } catch (IOException e) {
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", view.getSettings().getUserAgentString());
        final ByteArrayOutputStream icon = new ByteArrayOutputStream();
        getRequestFactory(view.getContext()).createRequest(iconUrl, "GET", headers, new ResponseListener() {
            private int code;

            public void status(int majorVersion, int minorVersion, int code, String reasonPhrase) {
                this.code = code;
            }

            public void headers(ResponseHeaders headers) {
            }

            public void data(byte[] data, int length) {
                icon.write(data, 0, length);
            }

            public void endData() {
                Bitmap bitmap = code == 200 ? BitmapFactory.decodeByteArray(icon.toByteArray(), 0, icon.size()) : null;
                if (bitmap != null)
                    view.onPageIcon(FrameLoader.this, bitmap);
            }

            public void certificate(SslCertificate certificate) {
            }

            public void error(int id, String description) {
            }

            public boolean handleSslErrorRequest(SslErrorRequest request) {
                return false;
            }
        }, null, 0).send();
    }
}
