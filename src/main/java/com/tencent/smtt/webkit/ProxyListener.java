/*
 * Sends background proxy HTTP requests and, through three static tables, holds FrameLoader loads
 * queued for the URLs a pending request covers until that request ends, fails, is cancelled or
 * goes idle too long. putProxyListenerRequest maps each URL to its ProxyListener and each listener
 * to its URL list, putFrameLoaderRequest queues loaders per URL, and handleFail walks a listener's
 * URLs and calls executeLoad, which runs and drops the waiting loaders. As a ResponseListener,
 * each instance stores cookies, works out the MIME type and charset, writes non-POST responses to
 * CacheManager, and feeds body data to a ProxyWupParser when a WUP header is present. A
 * ProxyReaper thread fails listeners idle for more than 30 seconds.
 */
package com.tencent.smtt.webkit;

import android.content.Context;
import android.net.ParseException;
import android.net.http.SslCertificate;

import com.tencent.smtt.net.http.SslErrorRequest;
import com.tencent.smtt.net.http.ResponseListener;
import com.tencent.smtt.net.http.ResponseHeaders;
import com.tencent.smtt.net.http.HttpRequest;
import com.tencent.smtt.net.http.HttpRequestFactory;
import com.tencent.smtt.util.CallerLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.os.Process;

public class ProxyListener implements ResponseListener
{
  /**
   * Idle limit in milliseconds; a getUsedTime above this makes clearProxy and containsRequest fail
   * the listener.
   */
  private final static long PROXY_TIME_OUT = 30000L;
  /**
   * URL to the ProxyListener fetching it; registering the same URL again replaces the entry.
   */
  private static Hashtable urlTable = new Hashtable();
  /**
   * ProxyListener to the list of URLs registered for it; ProxyReaper scans this table, and only
   * handleFail removes entries.
   */
  static Hashtable proxyListenerTable = new Hashtable();
  /**
   * URL to the FrameLoaders waiting on it, which executeLoad runs and then drops.
   */
  private static Hashtable loadListenerTable = new Hashtable();
  /**
   * Accepts a bare type/subtype with an optional x- prefix, such as text/html or
   * application/xhtml+xml; anything else makes parseContentTypeHeader fall back to guessMimeType.
   */
  private static final Pattern CONTENT_TYPE_PATTERN =
    Pattern.compile("^((?:[xX]-)?[a-zA-Z\\*]+/[\\w\\+\\*-]+[\\.[\\w\\+-]+]*)$");
  protected HttpRequest mRequestHandler;
  private String referer;
  public String mUrl;
  public static final String METHOD_GET = "GET";
  public static final String METHOD_POST = "POST";
  public byte[] mPostData;
  public String mMethod = "GET";
  private ResponseHeaders mHeaders;
  private int mStatusCode;
  private String mEncoding;
  private com.tencent.smtt.net.WebAddress mUri;
  private String mMimeType;
  private boolean isFirstData = true;
  private boolean mCancelled;
  int mRetryTimes;
  private Context mContext;
  private ProxyWupParser proxyWupParser;
  private Map mRequestHeaders;
  private static final int HTTP_PROXY_AUTH = 407;
  private static final int HTTP_NOT_MODIFIED = 304;
  private static final int HTTP_NOT_FOUND = 404;
  private static final int HTTP_AUTH = 401;
  private static final int HTTP_TEMPORARY_REDIRECT = 307;
  private static final int HTTP_SEE_OTHER = 303;
  private static final int HTTP_FOUND = 302;
  private static final int HTTP_MOVED_PERMANENTLY = 301;
  private static final int HTTP_PARTIAL_CONTENT = 206;
  private static final int HTTP_OK = 200;
  /**
   * Shared by all instances and created by the first request-side constructor, so it must already
   * exist before sendRequest runs on a listener built only through getResponseListener.
   */
  public static HttpRequestFactory mRequestQueue;
  
  /**
   * Frozen duration; a value of zero or less makes getUsedTime measure live from startTime
   * instead.
   */
  long usedTime;
  
  /**
   * Reset on send and on every data chunk, so the timeout measures time since the last activity,
   * not total request time.
   */
  long startTime = System.currentTimeMillis();
  
  
  /**
   * Open cache entry for this response, or null when the response is not cached or caching was
   * abandoned.
   */
  public CacheManager.CacheResult cache = null;
  
  private ProxyListener(Context context, String method, String url, Map requestHeaders, byte[] data) {
    this.mContext = context;
    this.mMethod = method;
    setUrl(url);
    this.mRequestHeaders = requestHeaders;
    this.mPostData = data;
    if (mRequestQueue == null) {
      mRequestQueue = new HttpRequestFactory(this.mContext, 2, true);
    }
  }
  
  private ProxyListener(String method, String url) {
    this.mMethod = method;
    setUrl(url);
  }
  
  /**
   * Expired listeners are collected first and failed afterwards, because handleFail removes
   * entries from proxyListenerTable and doing so while iterating its entry set would break the
   * iterator.
   */
  static synchronized void clearProxy() {
    if (proxyListenerTable.size() > 0) {
      ArrayList expired = new ArrayList();
      Set set = proxyListenerTable.entrySet();
      if ((set != null) && (set.size() > 0)) {
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          ProxyListener proxyListener = (ProxyListener)entry.getKey();
          if (proxyListener.getUsedTime() > PROXY_TIME_OUT) {
            expired.add(proxyListener);
          }
        }
      }
      for (int i = 0; i < expired.size(); i++)
        handleFail((ProxyListener)expired.get(i));
    }
  }
  
  /**
   * A timed-out holder is failed here, which releases its waiting loaders, and false is returned,
   * so only a live request counts.
   */
  public static synchronized boolean containsRequest(String url) {
    boolean bool = false;
    ProxyListener proxylistener = (ProxyListener)urlTable.get(url);
    if (proxylistener != null)
    {
      if (proxylistener.getUsedTime() > PROXY_TIME_OUT) {
        handleFail(proxylistener);
      } else {
        bool = true;
      }
    }
    return bool;
  }

  /**
   * Runs every FrameLoader queued for the URL in order, then removes the URL from both URL-keyed
   * tables; for an unknown URL this only clears any urlTable entry.
   */
  public static synchronized void executeLoad(String url)
  {
    if (loadListenerTable.containsKey(url)) {
      ArrayList list = (ArrayList)loadListenerTable.get(url);
      for (int i = 0; i < list.size(); i++)
        ((FrameLoader)list.get(i)).executeLoad();
      list.clear();
    }
    loadListenerTable.remove(url);
    urlTable.remove(url);
  }
  
  /**
   * The only factory that sets a Context, which the WUP parser in data() receives, and the one
   * that creates mRequestQueue on first use.
   */
  public static ProxyListener getRequestListener(Context context, String method, String url, Map requestHeaders, byte[] data)
  {
    return new ProxyListener(context, method, url, requestHeaders, data);
  }
  
  public static ProxyListener getResponseListener(String method, String url)
  {
    return new ProxyListener(method, url);
  }
  
  private void guessMimeType() {
    // An existing type is kept only for a data URL with a non-empty type; otherwise the type
    // starts as text/html and is replaced by whatever MimeTypeMap returns for the URL's extension.
    if ((!URLUtil.isDataUrl(this.mUrl)) || (this.mMimeType.length() == 0)) {
      this.mMimeType = "text/html";
      String mimeType = guessMimeTypeFromExtension(this.mUrl);
      if (mimeType != null)
        this.mMimeType = mimeType;
    }
  }
  
  private String guessMimeTypeFromExtension(String url) {
    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    return mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
  }
  
  /**
   * Each URL of the listener goes through executeLoad, then the listener leaves
   * proxyListenerTable; a second call for the same listener, or a null listener, does nothing.
   */
  public static synchronized void handleFail(ProxyListener listener)
  {
    ArrayList urls;
    if (listener != null) {
      urls = (ArrayList)proxyListenerTable.get(listener);
      if (urls != null) {
        for (int i = 0; i < urls.size(); i++)
          executeLoad((String)urls.get(i));
        proxyListenerTable.remove(listener);
      }
    }
  }
  
  private void handleHeaders(ResponseHeaders headers)
  {
    if (this.mCancelled) {
      return;
    }
    int i = this.mStatusCode;
    // partial content is never cached
    if (i == 206) {
      // Headers are not stored for a 206 either, so mHeaders stays null and data() never builds a
      // WUP parser for such a response.
      if (this.cache != null) {
        CacheManager.cleanupCacheFile(this.cache);
        this.cache = null;
      }
      return;
    }
    this.mHeaders = headers;
    String mimeType = this.mHeaders.getContentType();
    if (mimeType != null) {
      parseContentTypeHeader(mimeType);
      // The wml branch leaves the value unchanged, while the XHTML types collapse to text/html.
      if (this.mMimeType.equals("text/vnd.wap.wml")) {
        this.mMimeType = "text/vnd.wap.wml";
      } else if ((this.mMimeType.equals("text/html")) || 
        (this.mMimeType.equals("application/vnd.wap.xhtml+xml")) || 
        (this.mMimeType.equals("application/xhtml+xml"))) {
        this.mMimeType = "text/html";
      } else if ((this.mMimeType.equals("text/plain")) || 
        (this.mMimeType.equals("application/octet-stream")) || 
        (this.mMimeType.equals("application/vnd.android.package-archive")) || 
        (this.mMimeType.equals("text/vnd.sun.j2me.app-descriptor")) || 
        (this.mMimeType.equals("application/java-archive"))) {
        // For generic or downloadable types, an attachment disposition with a file name lets that
        // file's extension decide the type.
        String disposition = this.mHeaders.getContentDisposition();
        if ((disposition != null) && (disposition.indexOf("attachment") >= 0)) {
          String filename = URLUtil.parseContentDisposition(disposition);
          if (filename != null) {
            mimeType = guessMimeTypeFromExtension(filename);
            if (mimeType != null)
              this.mMimeType = mimeType;
          }
        }
      }
    } else {
      guessMimeType();
    }
    // Only 200 and the 301, 302 and 307 redirects get a cache file, and POST responses are never
    // cached.
    if ((mStatusCode == 200) || (mStatusCode == 302) || (mStatusCode == 301) || (mStatusCode == 307))
    {
      if (!mMethod.equals("POST"))
        this.cache = CacheManager.createCacheFile(this.mUrl, this.mStatusCode, this.mHeaders, this.mMimeType, false);
      if (this.cache != null)
        this.cache.encoding = this.mEncoding;
    }
  }

  private void populateStaticHeaders() {
    if (this.mRequestHeaders == null)
      this.mRequestHeaders = new HashMap();
    // Accept gets a default only when the caller gave none or an empty one, whereas a non-empty
    // Accept-Language and the User-Agent always overwrite caller values.
    String accept = (String)this.mRequestHeaders.get("Accept");
    if ((accept == null) || (accept.length() == 0))
    {
      this.mRequestHeaders.put("Accept", "text/xml, text/html, application/xhtml+xml, image/png, text/plain, */*;q=0.8");
    }
    String acceptLanguage = WebSettings.getAcceptLanguageString();
    if (acceptLanguage.length() > 0)
    {
      this.mRequestHeaders.put("Accept-Language", acceptLanguage);
    }
    this.mRequestHeaders.put("User-Agent", WebSettings.getUserAgent());
  }
  
  /**
   * Appends without a duplicate check, so a loader queued twice runs twice in executeLoad.
   */
  public static synchronized void putFrameLoaderRequest(String url, FrameLoader loader)
  {
    ArrayList loaders;
    if (loadListenerTable.containsKey(url))
      loaders = (ArrayList)loadListenerTable.get(url);
    else
      loaders = new ArrayList(2);
    loaders.add(loader);
    loadListenerTable.put(url, loaders);
  }
  
  /**
   * A ProxyReaper is started when none is running; the reaper nulls proxyReaper when it exits, so
   * a later call starts a fresh one.
   */
  public static synchronized void putProxyListenerRequest(String url, ProxyListener listener)
  {
    urlTable.put(url, listener);
    ArrayList urls;
    if (proxyListenerTable.containsKey(listener))
      urls = (ArrayList)proxyListenerTable.get(listener);
    else
      urls = new ArrayList(2);
    urls.add(url);
    proxyListenerTable.put(listener, urls);
    if (proxyReaper == null) {
      proxyReaper = new ProxyReaper();
      proxyReaper.start();
    }
  }
  
  static ProxyReaper proxyReaper = null;

  public void cancel()
  {
    // usedTime is frozen only when a request was actually sent; the held loaders are released
    // either way.
    if (this.mRequestHandler != null) {
      this.mRequestHandler.cancel();
      this.usedTime = System.currentTimeMillis() - this.startTime;
    }
    handleFail(this);
  }
  
  @Override
  public void certificate(SslCertificate certificate)
  {
  }
  
  @Override
  public void data(byte[] buffer, int length)
  {
    // Every arriving chunk restarts the idle timer, so a slow but active download is not reaped.
    this.startTime = System.currentTimeMillis();
    // The WUP header is read once, on the first chunk that arrives after headers were stored.
    if (this.isFirstData && this.mHeaders != null) {
      this.isFirstData = false;
      String header = this.mHeaders.getWupHeader();
      if (header != null && header.length() > 0) {
        // The header must be a decimal integer; anything else makes parseInt throw
        // NumberFormatException out of data().
        int i = Integer.parseInt(header);
        this.proxyWupParser = new ProxyWupParser(this.mContext, i);
        this.proxyWupParser.setReferer(this.referer);
      }
    }
    // Body bytes go to the parser until it reports completion, after which getLeavingData is
    // called and the parser is dropped, so later chunks are not parsed.
    if (this.proxyWupParser != null && !this.proxyWupParser.isCompleted()) {
      this.proxyWupParser.parse(buffer, 0, length);
      if (this.proxyWupParser.isCompleted()) {
        this.proxyWupParser.getLeavingData();
        if (this.proxyWupParser.getType() != 1) {
          this.proxyWupParser = null;
        } else {
          this.proxyWupParser = null;
        }
      }
    }
  }
  
  @Override
  public void endData()
  {
    // A normal end also goes through handleFail, which is how waiting loaders are released after
    // success.
    this.usedTime = System.currentTimeMillis() - this.startTime;
    handleFail(this);
    // The counts are logged only while a parser is still held, that is, one that never completed.
    if (CallerLogger.isEnabled())
      if (this.proxyWupParser != null)
        CallerLogger.debug("======download SubResource, sucessces size=" + this.proxyWupParser.countSucess + ", fail size=" + this.proxyWupParser.countFail + ", url=" + this.referer);
  }
 
  @Override
  public void error(int id, String description)
  {
    handleFail(this);
  }

  /**
   * Example: sent at t=1000 with usedTime -1, a call at t=4000 returns 3000; once endData sets
   * usedTime to 5000, it keeps returning 5000.
   */
  public long getUsedTime() {
    return this.usedTime > 0L ? this.usedTime : System.currentTimeMillis() - this.startTime;
  }
  
  @Override
  public boolean handleSslErrorRequest(SslErrorRequest request)
  {
    return false;
  }
  
  @Override
  public void headers(ResponseHeaders responseHeaders)
  {
    int i = 0;
    if (this.mCancelled)
      return;
    // Cookies are stored against mUri, which is null for non-network URLs or URLs WebAddress could
    // not parse.
    ArrayList cookies = responseHeaders.getSetCookies();
    for (i = 0; i < cookies.size(); i++) {
      CookieManager.getInstance().setCookie(this.mUri, (String)cookies.get(i));
    }
    cookies = responseHeaders.getQCookies();
    for (i = 0; i < cookies.size(); i++) {
      SMTTCookieManager.getInstance().setQCookie(this.mUri, (String)cookies.get(i));
    }
    handleHeaders(responseHeaders);
  }
  
  /**
   * Example: for "text/html; charset=UTF-8", ';' is at 9 and '=' at 18 with no later ';', so the
   * type is "text/html" and the encoding is the substring from 19 to the end, "UTF-8", lower-cased
   * to "utf-8".
   */
  void parseContentTypeHeader(String contentType) {
    if (contentType != null) {
      int i = contentType.indexOf(';');
      if (i >= 0) {
        this.mMimeType = contentType.substring(0, i);
        int j = contentType.indexOf('=', i);
        if (j > 0) {
          int k = contentType.indexOf(';', j);
          if (k < j)
            k = contentType.length();
          this.mEncoding = contentType.substring(j + 1, k);
        } else {
          // Without an '=', everything after the ';' is taken as the encoding.
          this.mEncoding = contentType.substring(i + 1);
        }
        this.mEncoding = this.mEncoding.trim().toLowerCase();
      } else {
        this.mMimeType = contentType;
      }
      this.mMimeType = this.mMimeType.trim();
      try {
        Matcher m = CONTENT_TYPE_PATTERN.matcher(this.mMimeType);
        if (m.find())
          this.mMimeType = m.group(1);
        else
          guessMimeType();
      } catch (IllegalStateException ex) {
        guessMimeType();
      }
    }
    // Lower-casing runs on every path, so the comparisons in handleHeaders can use lower-case
    // constants.
    this.mMimeType = this.mMimeType.toLowerCase();
  }
  
  public void saveCacheData(byte[] buffer, int offset, int length)
  {
    if (this.cache != null) {
      // Each chunk adds to contentLength before writing; crossing CacheManager.CACHE_MAX_SIZE or a
      // write error deletes the cache file and stops caching for the rest of the response.
      this.cache.contentLength += length;
      if (this.cache.contentLength > CacheManager.CACHE_MAX_SIZE) {
        CacheManager.cleanupCacheFile(this.cache);
        this.cache = null;
      } else try {
        OutputStream outStream = this.cache.getOutputStream();
        outStream.write(buffer, offset, length);
      } catch (IOException ioe) {
        CacheManager.cleanupCacheFile(this.cache);
        this.cache = null;
      }
    }
    // While caching continues, the entry is posted to WebViewWorker's handler after every chunk,
    // not once at the end.
    if (this.cache != null) {
      this.cache.mUrl = this.mUrl;
      WebViewWorker.getHandler().obtainMessage(113, this.cache).sendToTarget();
    }
  }
  
  /**
   * The timer starts only after send, and usedTime is set to -1 so getUsedTime measures live until
   * endData or cancel freezes it.
   */
  public void sendRequest()
  {
    ByteArrayInputStream bin = null;
    int length = 0;
    if (this.mPostData == null)
    {
      bin = null;
    } else {
      bin = new ByteArrayInputStream(this.mPostData);
      length = this.mPostData.length;
    }
    populateStaticHeaders();
    this.mRequestHandler = mRequestQueue.createRequest(this.mUrl, this.mMethod, this.mRequestHeaders, this, bin, length);
    this.mRequestHandler.send();
    this.startTime = System.currentTimeMillis();
    this.usedTime = -1;
  }
  
  public void setPostData(byte[] data)
  {
    this.mPostData = data;
  }
  
  public void setReferer(String referer)
  {
    this.referer = referer;
  }
  
  public void setRetryTimes(int times)
  {
    // The value applies to the live request if one exists and is also kept in mRetryTimes.
    if (this.mRequestHandler != null)
      this.mRequestHandler.setRetryCount(times);
    this.mRetryTimes = times;
  }
  
  /**
   * Network URLs lose their anchor and are parsed into mUri, which stays null when parsing fails
   * or the URL is not a network URL; a null url leaves mUri unchanged.
   */
  void setUrl(String url)
  {
    this.mUrl = url;
    if (url != null) {
      this.mUri = null;
      if (URLUtil.isNetworkUrl(this.mUrl)) {
        this.mUrl = URLUtil.stripAnchor(this.mUrl);
        try {
          this.mUri = new com.tencent.smtt.net.WebAddress(this.mUrl);
        } catch (ParseException e) {
          e.printStackTrace();
        }
      } else {
        this.mUrl = url;
      }
    }
  }
  
  @Override
  public void status(int majorVersion, int minorVersion, int code, String reasonPhrase)
  {
    // Any status other than 200, including redirects and 304, releases the waiting loaders at
    // once.
    this.mStatusCode = code;
    if (this.mStatusCode != 200)
      handleFail(this);
  }

    /**
     * Background thread at priority 10 that wakes every 5 seconds to fail idle listeners through
     * clearProxy, and exits after EMPTY_CHECK_MAX consecutive checks find the table empty, about
     * 25 seconds.
     */
    static class ProxyReaper extends Thread {
      private int EMPTY_CHECK_MAX = 5;
  
      @Override
      public void run() {
        setName("ProxyReaper");
        Process.setThreadPriority(10);
        synchronized (this) {
          int i = 0;
          // stop after several consecutive checks found no pending proxy listeners
          while (i < this.EMPTY_CHECK_MAX) {
            try {
              wait(5000L);
            } catch (InterruptedException e) {
            }
            if (ProxyListener.proxyListenerTable.size() == 0) {
              i++;
              continue;
            }
            // Any non-empty check resets the empty count.
            i = 0;
            ProxyListener.clearProxy();
          }
          // Cleared so that putProxyListenerRequest starts a new reaper next time.
          ProxyListener.proxyReaper = null;
        }
      }
    }
}
