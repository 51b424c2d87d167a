/*
 * WebView subclass that wires its own chrome client, web client and download listener and turns on
 * JavaScript, storage, caches and geolocation. It inflates a text-selection menu and a magnifier
 * into itself. The menu's copy and search buttons reach onSelectMenuClick through
 * SelectionExitClickListener. It remembers the last URL passed to loadUrl, so getUrl and reload
 * still work when the engine reports no URL. Resume and pause follow attach to and detach from a
 * window.
 */
package com.tencent.qube.webview;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.StringUtils2;
import com.tencent.qube.view.QubeWebviewMagnifier;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.WebSettings;
import com.tencent.smtt.webkit.WebView;

public class QubeWebView extends WebView
{
  /**
   * Static, so it is shared by all instances. It holds the default user agent read by the first
   * view built, before any custom agent, and buildUserAgent wraps it.
   */
  private static String userAgent = null;
  ClipboardManager clipboard;
  View selectMenu;
  QubeWebviewMagnifier magnifier;
  /**
   * Set only by this class's loadUrl(String). Other load paths do not update it.
   */
  private String lastUrl;
  View copyButton;
  View searchButton;
  private BrowserChromeClient chromeClient = null;
  private QubeWebViewClient webViewClient = null;

  public QubeWebView(Context context)
  {
    super(context);
    initView();
  }

  public QubeWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  public QubeWebView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView();
  }

  /**
   * Every constructor calls this, so both clients exist before setPageListener can reach them.
   */
  private void initView()
  {
    this.chromeClient = new BrowserChromeClient(this);
    this.webViewClient = new QubeWebViewClient(this);
    super.setWebChromeClient(this.chromeClient);
    super.setWebViewClient(this.webViewClient);
    super.setDownloadListener(new DownloadStartListener(this));
    WebSettings settings = super.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setLoadWithOverviewMode(true);
    settings.setAppCacheEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setGeolocationEnabled(true);
    // Long.MAX_VALUE as the app-cache size sets no practical cap.
    settings.setAppCacheMaxSize(9223372036854775807L);
    settings.setAppCachePath(getContext().getDir("appcache", 0).getPath());
    settings.setDatabasePath(getContext().getDir("databases", 0).getPath());
    settings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
    settings.setPageCacheCapacity(25);
    settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    // Only the first instance records the agent; later instances keep the stored value.
    if (userAgent == null)
      userAgent = settings.getUserAgentString();
    EngineManager engine = EngineManager.getInstance();
    Context hostContext = engine.getHostContext();
    // Both layouts are inflated with this view as parent, so the findViewById calls below find
    // them as children.
    View.inflate(hostContext, R.layout.webview_copywords_menu, this);
    View.inflate(hostContext, R.layout.webview_copywords_magnifier, this);
    this.clipboard = engine.getClipboardManager();
    this.magnifier = ((QubeWebviewMagnifier)findViewById(R.id.magnifier_frame));
    this.selectMenu = findViewById(R.id.select_words_menus);
    // The magnifier starts GONE (8) and the menu INVISIBLE (4).
    this.magnifier.setVisibility(8);
    this.selectMenu.setVisibility(4);
    this.copyButton = this.selectMenu.findViewById(R.id.btn_copy);
    this.searchButton = this.selectMenu.findViewById(R.id.btn_search);
    this.selectMenu.setClickable(true);
    SelectionExitClickListener menuClickListener = new SelectionExitClickListener(this);
    this.copyButton.setOnClickListener(menuClickListener);
    this.searchButton.setOnClickListener(menuClickListener);
    super.setSelectListener(new QubeSelectionHandler(this));
  }

  // Copies or searches the selected text, then hides the selection menu
  static void onSelectMenuClick(QubeWebView qubeWebView, View button)
  {
    // The selection text is read before the branch, so both buttons act on the same text.
    String str = qubeWebView.superGetSelectionText();
    if (button == qubeWebView.copyButton)
    {
      qubeWebView.clipboard.setText(str);
      Toast.makeText(EngineManager.getInstance().getHostContext(), R.string.webview_copywords_sucess_info, 0).show();
    }
    else if (button == qubeWebView.searchButton)
    {
      // Empty text returns early, before the hide at the end, so the menu stays visible.
      if (StringUtils2.isEmpty(str))
        return;
      // The selected text itself is passed to loadUrl as the address.
      EngineManager.getInstance().getUiHelper().loadUrl(str, null);
    }
    qubeWebView.selectMenu.setVisibility(8);
  }

  /**
   * Example: ("1.0", "App", "2.3") gives "MQQBrowser/1.0 <default agent> App/2.3". The settings'
   * current agent is read only if no default was stored yet.
   */
  public final String buildUserAgent(String browserVersion, String appName, String appVersion)
  {
    StringBuilder builder = new StringBuilder().append("MQQBrowser/").append(browserVersion).append(' ');
    if (userAgent == null)
      builder.append(getSettings().getUserAgentString());
    else
      builder.append(userAgent);
    return builder.append(' ').append(appName + "/" + appVersion).toString();
  }

  public final void setPageListener(QubeWebViewCallback listener)
  {
    // One listener goes to both clients, so page and chrome events reach the same callback.
    this.webViewClient.setListener(listener);
    this.chromeClient.setCallback(listener);
  }

  @Override
  public String getUrl()
  {
    // Falls back to lastUrl when the engine reports null, for example before a load has committed.
    String str = super.getUrl();
    if (str == null)
      str = this.lastUrl;
    return str;
  }

  @Override
  public void goBack()
  {
    super.goBack();
    leaveSelectionMode();
  }

  @Override
  public void goForward()
  {
    super.goForward();
    leaveSelectionMode();
  }

  @Override
  public void leaveSelectionMode()
  {
    // Calls the engine only when selection mode is active, so callers such as goBack can call this
    // freely.
    if (this.mInSelectionMode)
      super.leaveSelectionMode();
  }

  @Override
  public void loadUrl(String url)
  {
    this.lastUrl = url;
    super.loadUrl(url);
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // The engine is resumed on attach and paused on detach, tying its activity to the view being
    // on screen.
    super.onResume();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    super.onPause();
  }

  @Override
  public void reload()
  {
    // With no engine URL, this loads lastUrl again instead of reloading. A selection left open is
    // then closed.
    if (super.getUrl() != null)
      super.reload();
    else
      super.loadUrl(this.lastUrl);
    if (this.mInSelectionMode)
      leaveSelectionMode();
  }

  private String superGetSelectionText()
  {
    return super.getSelectionText();
  }
}
