/*
 * Holds one engine object for the whole process and hands out the app's service objects, creating
 * each on first request and reusing it afterwards. The host calls initialize(host) first: it
 * stores the host context, registers NetworkCallbackHolder with the HTTP layer, installs the
 * engine client and extensions, starts the update, login, traffic-stat and crash modules, and
 * starts QubeService. startupAsync or onForeground then load saved state, and prepareAsync sends
 * the traffic report. shutdown stops webRequestManager and the service, then hands off to
 * ShutdownThread, which tears down the rest and kills the process. Only getCacheStore,
 * getUpdateManager, getWebAppManager and getHomeManager are synchronized.
 */
package com.tencent.qube.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qube.config.PlayerController;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.dialog.WindowManager2;
import com.tencent.qube.engine.account.AccountManager;
import com.tencent.qube.engine.crash.CrashManager;
import com.tencent.qube.engine.download.DownloadConstants;
import com.tencent.qube.engine.download.DownloadManager;
import com.tencent.qube.engine.download.UpdateManager;
import com.tencent.qube.engine.dialog.EngineClient;
import com.tencent.qube.engine.dialog.FileChooserCallback;
import com.tencent.qube.engine.dialog.PreInstalledQbeRegistry;
import com.tencent.qube.engine.dialog.UiConstants;
import com.tencent.qube.engine.history.HistoryManager;
import com.tencent.qube.engine.lbs.LocationPromptManager;
import com.tencent.qube.engine.setting.BrowserSettings;
import com.tencent.qube.engine.settings.SearchEngineSettings;
import com.tencent.qube.engine.stat.TrafficStatManager;
import com.tencent.qube.engine.webapp.JsPluginRegistry;
import com.tencent.qube.home.HomeManager;
import com.tencent.qube.wup.WupManager;
import com.tencent.smtt.QQBrowserExtension.QbeInitializer;
import com.tencent.smtt.QubeApplication;
import com.tencent.smtt.QubeService;
import com.tencent.smtt.R;
import com.tencent.smtt.SplashActivity;
import com.tencent.smtt.net.http.HttpRequestFactory;
import com.tencent.smtt.webkit.ContextHolder;
import com.tencent.smtt.webkit.QCubeClient;

import java.io.IOException;
import java.util.List;

public final class EngineManager {

	/**
	 * Created eagerly when the class loads, so the constructor runs before any initialize call and
	 * only this one instance ever exists.
	 */
	private static EngineManager instance = new EngineManager();
	private Context appContext = null;
	/**
	 * Set only by initialize and null before it; getWebRequestManager, shutdown and finishHost all
	 * depend on it.
	 */
	private Context hostContext = null;
	private Resources resources;
	private LayoutInflater layoutInflater = null;
	private InputMethodManager inputMethodManager;
	private ClipboardManager clipboardManager;
	private PlayerController configHolder = null;
	/**
	 * Package-private so that ShutdownThread can read and null it directly; the same holds for
	 * sessionState, accountManager and cacheStore.
	 */
	WindowManager2 uiHelper = null;
	private BrowserSettings settings = null;
	private HistoryManager historyManager = null;
	TrafficStatManager sessionState = null;
	private NetworkCallbackHolder networkCallback = null;
	private AccountManager downloadManager = null;
	private TelephonyManager telephonyManager = null;
	private WupManager wupManager = null;
	private CrashManager pluginManager = null;
	private LocationPromptManager webRequestManager = null;
	private HomeManager homeManager = null;
	private SearchEngineSettings updateManager = null;
	private JsPluginRegistry webAppManager = null;
	private AssetManager assetManager = null;
	private UiConstants statsReporter = null;
	DownloadConstants accountManager = null;
	private FileChooserCallback dispatcher = null;
	DownloadManager cacheStore = null;

	public boolean initialized = false;
	private UpdateManager statusManager = null;

	/**
	 * Reads the application context during class loading, so QubeApplication must already have its
	 * instance when EngineManager is first touched.
	 */
	private EngineManager() { appContext = QubeApplication.getInstance().getApplicationContext(); }

	public static EngineManager getInstance() { return instance; }

	public final Context getContext() { return appContext; }

	/**
	 * Like the getters below, it creates the object on the first call and returns the cached one
	 * afterwards; these system objects come from the application context, not the host.
	 */
	public final AssetManager getAssets() {
		if (assetManager == null) {
			assetManager = appContext.getAssets();
		}
		return assetManager;
	}

	public final Resources getResources() {
		if (resources == null) {
			resources = appContext.getResources();
		}
		return resources;
	}

	public final TelephonyManager getTelephonyManager() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager;
	}

	public final ClipboardManager getClipboardManager() {
		if (clipboardManager == null) {
			clipboardManager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		return clipboardManager;
	}

	/**
	 * Has no lazy fallback: returns null until initialize has built the inflater from the host
	 * context.
	 */
	public final LayoutInflater getLayoutInflater() { return layoutInflater; }

	public final InputMethodManager getInputMethodManager() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		return inputMethodManager;
	}

	public final PlayerController getConfigHolder() {
		if (configHolder == null) {
			configHolder = new PlayerController();
		}

		return configHolder;
	}

	public final WindowManager2 getUiHelper() {
		if (uiHelper == null) {
			uiHelper = new WindowManager2();
		}
		return uiHelper;
	}

	public final AccountManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = new AccountManager();
		}
		return downloadManager;
	}

	public final CrashManager getPluginManager() {
		if (pluginManager == null) {
			pluginManager = new CrashManager();
		}
		return pluginManager;
	}

	/**
	 * Synchronized, so concurrent first calls, for example from StartupTask and initialize, share
	 * one DownloadManager.
	 */
	public final synchronized DownloadManager getCacheStore() {
		if (cacheStore == null) {
			cacheStore = new DownloadManager();
		}
		return cacheStore;
	}

	public final DownloadConstants getAccountManager() {
		if (accountManager == null) {
			accountManager = new DownloadConstants();
		}
		return accountManager;
	}

	public final UpdateManager getStatusManager() {
		if (statusManager == null) {
			statusManager = new UpdateManager();
		}
		return statusManager;
	}

	public final LocationPromptManager getWebRequestManager() {
		if (webRequestManager == null) {
			// Passes hostContext, which is null if this runs before initialize; shutdown clears
			// the field, so a later call builds a new one with the current hostContext.
			webRequestManager = new LocationPromptManager(hostContext);
		}
		return webRequestManager;
	}

	public final FileChooserCallback getDispatcher() {
		if (dispatcher == null) {
			dispatcher = new FileChooserCallback();
		}
		return dispatcher;
	}

	public final synchronized SearchEngineSettings getUpdateManager() {
		if (updateManager == null) {
			updateManager = new SearchEngineSettings();
		}
		return updateManager;
	}

	public final TrafficStatManager getSessionState() {
		if (sessionState == null) {
			sessionState = new TrafficStatManager();
		}
		return sessionState;
	}

	public final HistoryManager getHistoryManager() {
		if (historyManager == null) {
			historyManager = new HistoryManager();
		}
		return historyManager;
	}

	public final BrowserSettings getSettings() {
		if (settings == null) {
			settings = new BrowserSettings();
		}
		return settings;
	}

	public final synchronized JsPluginRegistry getWebAppManager() {
		if (webAppManager == null) {
			webAppManager = new JsPluginRegistry();
		}
		return webAppManager;
	}

	public final synchronized HomeManager getHomeManager() {
		if (homeManager == null) {
			homeManager = new HomeManager();
		}
		return homeManager;
	}

	public final WupManager getWupManager() {
		if (wupManager == null) {
			wupManager = new WupManager();
		}
		return wupManager;
	}

	/**
	 * Starts a thread that runs the traffic stat report
	 */
	public final void prepareAsync() {
		// getSessionState runs on the new thread, so the TrafficStatManager may be created there
		// if initialize has not run yet.
		PrepareThread th = new PrepareThread(this);
		th.start();
	}

	public final void initialize(Context host) {
		hostContext = host;
		// The inflater and ContextHolder are bound to the host context, not the application
		// context held since construction.
		layoutInflater = LayoutInflater.from(host);
		ContextHolder.getInstance().setContext(host);
		// Created inline when absent, as getConfigHolder would do; init() runs again on every
		// initialize call.
		if (configHolder == null) {
			configHolder = new PlayerController();
		}
		configHolder.init();

		// Registers the single callback object with the HTTP layer, so requests can fetch GUID,
		// QUA, auth and location data from this engine's modules.
		networkCallback = NetworkCallbackHolder.getInstance();
		HttpRequestFactory.setNetworkCallback(networkCallback);
		if (statsReporter == null) {
			statsReporter = new UiConstants();
		}
		QCubeClient.setInstance(new EngineClient());
		List items = PreInstalledQbeRegistry.getPreInstalledItems();
		// A failed QbeInitializer load is only logged, and initialization continues without it.
		try {
			QbeInitializer.initialize(items, "QbePublicKey");
		} catch (IOException e) {
			LogUtil.error("QubeQbeManager", "Failed to initialize qbe staff");
		}

		com.tencent.smtt.extension.ExtensionManager.getInstance().reload();

		// Initialize some modules right now
		EngineManager engine = getInstance();
		engine.getCacheStore().stopIdleTasks();
		// These modules are created inline rather than through their getters, to the same effect.
		// They run in order: update init, login attempt, traffic session start, then crash check.
		if (statusManager == null) {
			statusManager = new UpdateManager();
		}
		statusManager.initialize();

		if (wupManager == null) {
			wupManager = new WupManager();
		}
		wupManager.tryLogin();

		if (sessionState == null) {
			sessionState = new TrafficStatManager();
		}
		sessionState.startRunning();

		if (pluginManager == null) {
			pluginManager = new CrashManager();
		}
		pluginManager.checkLastCrash();

		// Started with the host context here; shutdown stops it.
		host.startService(new Intent(host, QubeService.class));
	}

	public final Context getHostContext() { return hostContext; }

	/**
	 * Starts a thread that loads preferences, identity, history and download tasks
	 */
	public final void startupAsync() {
		// Runs the same four loads that onForeground performs after the workspace layout, but off
		// the calling thread.
		StartupTask st = new StartupTask(this);
		Thread th = new Thread(st);
		th.start();
	}

	public final void onForeground(Context context) {
		EngineManager engine = getInstance();
		// All of these loads run on the calling thread; loadWorkspaceLayout uses the passed
		// context, not hostContext.
		engine.getHomeManager().loadWorkspaceLayout(context);
		engine.getSessionState().loadPreferences();
		engine.getWupManager().refreshIdentity();
		engine.getHistoryManager().refresh();
		engine.getCacheStore().loadPendingTasks();

		// Create the launcher shortcut if the settings ask for it
		BrowserSettings settings = getInstance().getSettings();
		// The shortcut is requested at most once per settings flag: markFirstBootDone() is
		// called right after the broadcast, whether or not the launcher accepts it.
		if (settings.isFirstBoot()) {
			Intent installShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			mainIntent.setClass(context, SplashActivity.class);
			installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
			// Asks the launcher not to add a second shortcut when one with this name already
			// exists.
			installShortcutIntent.putExtra("duplicate", false);
			installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
			BitmapCache iconHelper = BitmapCache.getInstance();
			Bitmap bitmap = iconHelper.decodeResource(getInstance().getResources(), R.drawable.application_icon);
			// An embedded bitmap is preferred; if decoding returns null, the launcher gets a
			// resource reference and loads the icon itself.
			if (bitmap != null) {
				installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
			} else {
				// Fallback
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.application_icon);
				installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			}
			context.sendBroadcast(installShortcutIntent);
			settings.markFirstBootDone();
		}
	}

	public final void shutdown() {
		// Stopped and cleared on the caller's thread, before the service stop and the teardown
		// thread.
		if (webRequestManager != null) {
			webRequestManager.stop();
			webRequestManager = null;
		}

		// hostContext is null if initialize never ran, and then no service was started through it.
		if (hostContext != null) {
			hostContext.stopService(new Intent(hostContext, QubeService.class));
		}

		// The rest of the teardown runs on ShutdownThread, which ends the process, so this call
		// returns before teardown completes.
		new ShutdownThread(this).start();
	}

	public final void clearUiState() {
		// Creates the helper again if ShutdownThread or nothing yet has set it, then removes its
		// inactive windows.
		if (uiHelper == null) {
			uiHelper = new WindowManager2();
		}
		uiHelper.removeInactiveWindows();
	}

	/**
	 * Throws ClassCastException unless the context given to initialize is an Activity, and
	 * NullPointerException if initialize never ran.
	 */
	public final void finishHost() { ((Activity) hostContext).finish(); }
}
