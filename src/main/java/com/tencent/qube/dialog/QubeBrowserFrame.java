/*
 * A browser page view that wraps one web view with a titlebar menu and a progress bar and reacts
 * to the web view's page callbacks. The constructor applies the engine's browser settings to the
 * web view: images, night style, user agent, password saving and prefetch. Page start resets the
 * mode and shows progress. Page finish hides progress, records history and notifies the frame
 * listener. SSL state changes drive updateMode, which toggles fullscreen, controls and a screen
 * wake lock, and key presses are routed by the resulting mode.
 */
package com.tencent.qube.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.setting.BrowserSettings;
import com.tencent.qube.config.PlayerController;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.UrlUtils;
import com.tencent.qube.view.QubeBrowserTitlebarMenuContainer;
import com.tencent.qube.webview.QubeWebView;
import com.tencent.qube.webview.QubeWebViewCallback;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.WebSettings;

public final class QubeBrowserFrame extends RelativeLayout implements QubeWebViewCallback {
	
	/**
	 * Shared by all instances; each constructor pre-increments it, so the first frame gets id 101.
	 */
	private static int instanceCounter = 100;
	
	private QubeWebView webView;
	private PowerManager.WakeLock wakeLock;
	private WindowCallback frameListener;
	private ProgressBar progressBar;
	public QubeBrowserTitlebarMenuContainer titlebarMenu;
	private String url;
	public int mode;
	/**
	 * When true, the next onPageStarted clears the flag instead of resetting the mode to 0, so the
	 * current mode survives one page start.
	 */
	public boolean skipModeReset;
	private int instanceId;
	private String extraData;
	private String historyUrl;

	public QubeBrowserFrame(Context context) {
		super(context);
		this.mode = 0;
		this.skipModeReset = false;
		this.wakeLock = null;
		this.webView = null;
		this.titlebarMenu = null;
		this.frameListener = null;
		this.instanceId = 0;
		this.extraData = null;
		this.historyUrl = null;
		this.progressBar = null;
		
		// The id is unique per frame and identifies it to the web app manager and to the UI
		// helper's window messages.
		instanceId = ++instanceCounter;
		
		inflate(getContext(), R.layout.browser_frame, this);

		webView = (QubeWebView)findViewById(R.id.webView);
		webView.setPageListener(this);
		
		titlebarMenu = (QubeBrowserTitlebarMenuContainer)findViewById(R.id.titlebar_menu_container);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.requestFocus();
		
		progressBar = (ProgressBar)findViewById(R.id.qube_web_frame_progress);

		// Configure the webview from the browser settings
		if (webView != null) {
			BrowserSettings settings = EngineManager.getInstance().getSettings();
			
			// setting for the loading images	
			boolean value = settings.isLoadImage();
			if (webView != null) {
				webView.getSettings().setLoadsImagesAutomatically(value);
				this.titlebarMenu.closeMenuPage();
			}
			
			// setting for the night mode
			boolean isNightMode = settings.isLightOpened();
			setNightMode(isNightMode);
			
			// user agent
			String ua = null;
			int id = settings.getUserAgentMode();
			// Mode 0 and any unlisted value both build the engine's own agent through
			// buildUserAgent; modes 1 to 3 use fixed agent strings.
			switch(id) {
			case 0:{
				ua = webView.buildUserAgent("1.0",
						"Aurora",
						"10");
				String log = String.format("the user agent id is defalut");
				LogUtil.flush();
				}
				break;
					
			case 1:{
				String log = String.format("the user agent id is ipad");
				LogUtil.flush();					
				ua = "Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us)"
						+ " AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0"
						+ " Mobile/7A341 Safari/528.16";
				}
				break;
					
			case 2:{
					String log = String.format("the user agent id is iphone");
					LogUtil.flush();												
					ua = "Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us)"
							+ " AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4"
							+ " Mobile/7B334b Safari/531.21.10";													
				}
				break;
					
			case 3:{
					String log = String.format("the user agent id is google");
					LogUtil.flush();					
					ua = "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US)"
							+ " AppleWebKit/534.20 (KHTML, like Gecko) Chrome/11.0.672.0"
							+ " Safari/534.20";								
				}
				break;
			default:{
				ua = webView.buildUserAgent("1.0",
						"Aurora",
						"10");
				String log = String.format("the user agent id is defalut");
				LogUtil.flush();
				}
				break;
			}
				
			if (ua != null)
				webView.getSettings().setUserAgentString(ua);
				
			// Web settings for the qube browser webview
			com.tencent.smtt.webkit.WebSettings webSettings = webView.getSettings();
			if (webSettings != null) {
				// Passwords are saved only when the saved mode equals 4; setPasswordSaving applies
				// the same rule later.
				webSettings.setSavePassword(settings.getSavePasswordMode() == 4);
				webSettings.setPreFectch(settings.isPreLoad());	
				
				webSettings.setBuiltInZoomControls(false);
			}
		}
	}
	
	/**
	 * Maps a core state to a browser mode and then applies it. For example, state 4 gives mode 2,
	 * which, while the UI helper is suspended, sets fullscreen, hides the menu, input, titlebar
	 * and controls, reports true to onNightModeChanged and holds a bright-screen wake lock.
	 * Unlisted states such as 6 leave this.mode unchanged.
	 */
	private void updateMode(int mode) {
		// translate state from core to browser mode
		switch(mode) {
		case 0:
		case 8:
			this.mode = 0;
			break;
				
		case 2:
		case 3:
			this.mode = 1;
			break;
				
		case 1:
		case 4:
		case 5:
			this.mode = 2;
			break;
				
		case 10:
			this.mode = 3;
		}
		
		// respond to the basic mode
		if (EngineManager.getInstance().getUiHelper().suspended &&
				this.mode != 0) {
			switch(this.mode) {
			case 1:
				EngineManager.getInstance().getConfigHolder().setFullscreen(false);
				break;
			
			case 2:
				EngineManager.getInstance().getConfigHolder().setFullscreen(true);
				break;
			
			case 3:
				EngineManager.getInstance().getConfigHolder().setFullscreen(false);
				break;
			}
			if (titlebarMenu.isBrowserMenuShowing()) {
				titlebarMenu.hideMenuIfShown();						
			}
			titlebarMenu.hideInputAndTitlebar();
			if (frameListener != null) {
				frameListener.onNightModeChanged(true);
			}
			EngineManager.getInstance().getConfigHolder().setControlsVisible(false);
			// The wake lock is created once and reused. The isHeld check avoids a second acquire,
			// which a reference-counted lock would need a second release to undo.
			if (wakeLock == null) {							
				PowerManager pm = (PowerManager)getContext().getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE
						, "QubeBrowserFrame");
			}
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();					
			}								
		} else {
			// Mode 0, or a disabled menu, restores fullscreen with visible controls and releases
			// the wake lock.
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
			EngineManager.getInstance().getConfigHolder().setFullscreen(true);
			EngineManager.getInstance().getConfigHolder().setControlsVisible(true);
			if (frameListener != null) {
				frameListener.onNightModeChanged(false);
			}
		}
		
	}
	public final int getInstanceId() {
		return instanceId;
	}

	public final Bitmap captureBitmap() {
		try {
			if (webView != null) {
				int width = webView.getWidth();
				int height = webView.getHeight();
				// Before layout the view can report 0, so the capture falls back to the config
				// holder's width and height.
				if (width == 0 || height == 0) {
					PlayerController controller = EngineManager.getInstance().getConfigHolder();
					width = controller.getWidth();
					height = controller.getHeight();
				}
				
				final BitmapCache cache = BitmapCache.getInstance();
				// The bitmap comes from the shared cache; a null result is returned as is, without
				// a capture.
				final Bitmap bitmap = cache.obtain(width, height, Bitmap.Config.ARGB_8888);
						
				if (bitmap != null) {
					// capture the screen of the webview to bitmap
					webView.captureBitmap(bitmap, width, height);
				}
				
				return bitmap;
			}
		} catch (Throwable e) {
			LogUtil.logThrowable("QubeBrowserFrame", e);
		}
		return null;
	}
	public final QubeWebView getWebView() {
		return webView;
	}

	@Override
	public final void adjustWindow() {
		// Leaves fullscreen the same way the back key does in mode 3: mode goes to 0, the wake
		// lock is released, the player is reset and the listener is told false.
		this.mode = 0;
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		EngineManager.getInstance().getConfigHolder().resetPlayer();
		
		frameListener.onNightModeChanged(false);
	}
	@Override
	public final void onProgressChanged(int progress) {
		String logString = "onProgressChanged newProgress : " + progress;
		LogUtil.flush();	
		
		// Progress 0 marks a new load: the address bar goes to mode 2, which onPageFinished later
		// moves to 3.
		if (progress == 0) {
			titlebarMenu.setAddressBarMode(2);
			titlebarMenu.updateEditMode();
		}
		// At 90 or more the load counts as done; for example, 95 is shown as 100 and the bar is
		// hidden.
		if (progress >= 90) {
			progress = 100;
			progressBar.setVisibility(View.GONE);
		}
		progressBar.setProgress(progress);
		titlebarMenu.setProgress(progress);
	}
	
	public final void setFrameListener(WindowCallback frameListener) {
		this.frameListener = frameListener;
		if (titlebarMenu != null) {
			titlebarMenu.setPageCallback(frameListener);
		}
	}

	@Override
	public final void onPageFinished(QubeWebView view, String url) {
		LogUtil.flush();
		
		progressBar.setProgress(100);
		progressBar.setVisibility(View.GONE);
		titlebarMenu.setFocusRetained(false);
		
		if (!titlebarMenu.isBrowserMenuShowing()) {
			titlebarMenu.hideInputAndMenus();
		}

		// Only a bar still in loading mode 2 is moved to 3; other modes stay as they were set
		// elsewhere.
		if (titlebarMenu.getAddressBarMode() == 2) {
			titlebarMenu.setAddressBarMode(3);							
		}
		titlebarMenu.postDelayedUpdate();
		String title = view.getTitle();
		if (title == null || "".equals(title))
			title = getResources().getString(R.string.unknown_title);
		
		// An untitled home link takes the page title only when the finished url equals the pending
		// history url; the pending url is cleared either way so it applies to one load at most.
		if (historyUrl != null) {
			if (historyUrl.equals(url)) {
				EngineManager.getInstance().getHomeManager().getHome().renameShortcut(url, title);
			}
			historyUrl = null;
		}
		
		EngineManager.getInstance().getHistoryManager().recordVisit(title, url, "");

		if (frameListener != null) {
			frameListener.onShow();
		}
		
		EngineManager.getInstance().getUiHelper().postWindowMessage(instanceId);		
	}

	@Override
	public final void onPageStarted(String url) {
		// update titlebar menu when start refreshing page
		if (skipModeReset)
			skipModeReset = false;
		else {
			// updateMode(0) always takes its else branch, so this also releases the wake lock and
			// restores fullscreen and controls.
			updateMode(0);
		}
		titlebarMenu.setFocusRetained(true);
		titlebarMenu.setPageUrl(url);
		titlebarMenu.showProgress();

		if (frameListener != null) {
			frameListener.onHide();
		}
		titlebarMenu.setAddressBarMode(2);
		titlebarMenu.updateEditMode();
		
		if (!progressBar.isShown()) {
			progressBar.setVisibility(View.VISIBLE);
		}
		progressBar.setProgress(0);
	}
	/**
	 * Notifies the web app manager and counts a trigger before loading. The stored url is the raw
	 * input, while the web view gets UrlUtils.toSearchUrl of it, so reload repeats the same
	 * conversion.
	 */
	public final void loadPage(String url_new, String extra) {		
		EngineManager.getInstance().getWebAppManager().notifyLoading(instanceId,
				webView,
				url_new);
		EngineManager.getInstance().getSessionState().incrementTriggerCount();	
		url = url_new;
		extraData = extra;
		String query = UrlUtils.toSearchUrl(url_new);
		webView.loadUrl(query);
	}
	/**
	 * A false argument adds the night2.css asset style, and true resets the document style. Either
	 * way the render tree is laid out again and the menu page is shown.
	 */
	public final void setNightMode(boolean checked) {
		if (webView != null) {
			if (!checked) {
				webView.addStyleToDocument("file:///android_asset/night2.css");
			} else {
				webView.resetStyleToDocument();
			}
			webView.layoutRenderTree();
			this.titlebarMenu.showMenuPage();
		}
	}

	@Override
	public final boolean shouldOverrideUrl(QubeWebView view, String url) {
		
		// Every url the page tries to open counts as a trigger and is reported for this frame,
		// even when the browser keeps the url.
		EngineManager.getInstance().getSessionState().incrementTriggerCount();
		EngineManager.getInstance().getWebAppManager().notifyLoading(instanceId,
				view,
				url);
		
		Intent intent = null;
		// rtsp and market urls open with ACTION_VIEW, tel urls with ACTION_DIAL and mailto urls
		// with ACTION_SENDTO. For example, tel:123 opens the dialer and returns true, while an
		// http url builds no intent and returns false, so the web view loads it.
		if (url != null && url.startsWith("rtsp://")) {						
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
		}
		else if (url.startsWith("market://")) {
			intent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(url));
		}
		else if (url.startsWith("tel:")) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		}
		
		else if (url.startsWith("mailto:")) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
		}
		
		boolean bRet = false;
		if (intent != null) {
			try {
				EngineManager.getInstance().getHostContext().startActivity(intent);
			} catch (Exception e) {
				LogUtil.logThrowable("QubeBrowserFrame", e);
			}
			// True is returned whenever an intent was built, even if starting it threw, so the web
			// view never loads these schemes itself.
			bRet = true;
		}
		return bRet;
	}

	public final int getMode() {
		return mode;
	}

	@Override
	public final void onReceivedError() {
		progressBar.setProgress(100);
		progressBar.setVisibility(View.GONE);			
	}

	@Override
	public final void onSslStateChanged(int state) {
		updateMode(state);
	}

	@Override
	public final void onPageLoadRequested(QubeWebView view, String url) {
		// The string passed as url is shown as the page title. When it differs from the view's
		// title, it is also stored as the title for the view's current url.
		titlebarMenu.setPageTitle(url);
		if (url != null) {
			if (view.getTitle() == null || !(view.getTitle().equals(url))) {
				EngineManager.getInstance().getHistoryManager().updateTitle(view.getUrl(), url);				
			}
		}
		
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	public final void setImagesEnabled(boolean on) {
		if (webView != null) {
			webView.getSettings().setLoadsImagesAutomatically(on);
			this.titlebarMenu.closeMenuPage();
		}
	}
	/**
	 * Notifies the web app manager here and again inside loadPage, so one reload reports twice;
	 * the progress bar is then reset to 0 and shown.
	 */
	public final void reload() {			
		EngineManager.getInstance().getWebAppManager().notifyLoading(instanceId,
				webView,
				url);
		loadPage(url, null);
		if (!progressBar.isShown())
			progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);			
	}
	public final void setExtraData(String extraData) {
		this.extraData = extraData;
	}
	public final void setPrefetch(boolean on) {
		if (webView != null) {
			webView.getSettings().setPreFectch(on);
		}
	}
	public final void setPasswordSaving(int mode) {
		if (webView != null) {
			webView.getSettings().setSavePassword(mode == 4);
		}
	}
	/**
	 * Clears the web view, listener and menu references, then releases a held wake lock. Other
	 * methods use webView and titlebarMenu without null checks, so they must not be called
	 * afterwards.
	 */
	public final void destroy() {
		webView.destroy();
		
		webView = null;
		frameListener = null;
		titlebarMenu = null;
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();			
	}		
	
	public final void setHistoryUrl(String url) {
		historyUrl = url;
	}
	
	public final void resetMenu() {
		titlebarMenu.openMenuPage();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// ret defaults to true, so every handled key, SEARCH included, is consumed; only unlisted
		// keys go to the superclass.
		boolean ret = true;
		// While the web view is selecting text, any key only ends the selection.
		if (webView.mInSelectionMode) {
			webView.leaveSelectionMode();
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// For MENU, mode 0 shows the titlebar menu and mode 3 shows the video menu. Other
				// modes refresh through the listener, and only while the UI helper is suspended.
				if (mode == 0) {
					titlebarMenu.showTitlebarMenu();
				}
				// HTML5 fullscreen video
				else if (mode == 3) {
					webView.showVideoMenuOut();
				}
				else if (frameListener != null &&
						EngineManager.getInstance().getUiHelper().suspended) {
					frameListener.onRefresh();
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				// For BACK in mode 0, an open menu is closed first, then the view goes back in
				// history. Only a first press, with repeat count 0, hands a back action to the UI
				// helper.
				if (mode == 0) {
					if (titlebarMenu.isBrowserMenuShowing()) {
						titlebarMenu.hideMenuIfShown();
					}
					else if (webView.canGoBack()) {
						webView.goBack();
					}
					else if (event.getRepeatCount() <= 0) {
						EngineManager.getInstance().getUiHelper().handleBackAction(2);
					}
				}
				else if (mode == 3)
				{
					// Quit HTML5 fullscreen mode
					webView.setVideoScreenNormal();
					mode = 0;
					if (wakeLock != null && wakeLock.isHeld())
						wakeLock.release();			
					EngineManager.getInstance().getConfigHolder().resetPlayer();
					frameListener.onNightModeChanged(false);
				}
				else if (frameListener != null &&
						EngineManager.getInstance().getUiHelper().suspended) {
					frameListener.onRefresh();
				}
				break;
			case KeyEvent.KEYCODE_SEARCH:
				if (mode == 0) {
					
				}
				break;					
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
			}					
		}
		
		return ret;
	}

	@Override
	public final void setVisibility(int visibility) {
		// Visibility is also pushed to the web view and the titlebar menu, skipping whichever is
		// null after destroy.
		if (webView != null) {
			webView.setVisibility(visibility);
		}
		if (titlebarMenu != null) {
			titlebarMenu.setVisibility(visibility);
		}
		super.setVisibility(visibility);
	}

}
