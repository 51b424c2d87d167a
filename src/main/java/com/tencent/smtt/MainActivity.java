/*
 * Hosts the browser's main screen and forwards lifecycle, key and result events to the
 * EngineManager singleton. On a VIEW launch while the engine is not yet initialized, it hands the
 * intent to SplashActivity and finishes. Otherwise it starts the engine and adds the home view to
 * the window container, and on each start it handles the current intent, either showing the
 * download window or loading a URL. Start and stop pair session foreground tracking with
 * registering and unregistering a connectivity receiver in the WUP manager.
 */
package com.tencent.smtt;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.DownloadDialog;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.dialog.PreInstalledQbeRegistry;
import com.tencent.qube.home.Home;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.view.ExitConfirmDialog;
import com.tencent.smtt.QQBrowserExtension.QbeCore;

public class MainActivity extends Activity {
    public static final String ACTION_SHOW_DOWNLOAD_WINDOW = "com.tencent.Qube.action.SHOWDOWNLOAD_QUBEBROWSER";
    public static final String ACTION_UPDATE_VERSION = "com.tencent.Qube.action.UPDATE";
    public static final String TAG = "MainActivity";
    /**
     * Starts 3000 ms in the past, so the first back press with no frames open always shows the
     * hint rather than exiting.
     */
    private long lastBackPressTime = System.currentTimeMillis() - 3000;

    /**
     * Acts only once the engine is marked initialized and ignores intents before then. The
     * download action dismisses open windows, shows window 3 as a DownloadDialog and cancels
     * notifications 1 and 2. A VIEW intent carrying data dismisses windows and loads the data
     * string as a URL.
     */
    private static void handleIntent(Intent intent) {
        if (intent != null && EngineManager.getInstance().initialized) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ACTION_SHOW_DOWNLOAD_WINDOW)) {
                    EngineManager.getInstance().getCacheStore();
                    EngineManager.getInstance().getUiHelper().dismissAll();
                    ((DownloadDialog) EngineManager.getInstance().getUiHelper().getWindow(3)).show();
                    EngineManager.getInstance().getAccountManager();
                    ((NotificationManager) EngineManager.getInstance().getContext().getSystemService("notification")).cancel(2);
                    EngineManager.getInstance().getAccountManager();
                    ((NotificationManager) EngineManager.getInstance().getContext().getSystemService("notification")).cancel(1);
                    return;
                } else if (action.equals("android.intent.action.VIEW")) {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        EngineManager.getInstance().getUiHelper().dismissAll();
                        EngineManager.getInstance().getUiHelper().loadUrl(dataString, null);
                        // Clearing the data stops onStart from loading the URL again, because it
                        // calls this method again with the same getIntent().
                        intent.setData(null);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 101:
            case 102:
            case 104:
                if (resultCode == 0) {
                    EngineManager.getInstance().getDispatcher().cancelUpload();
                    return;
                } else if (resultCode == -1) {
                    EngineManager.getInstance().getDispatcher().onFileChosen(this, intent);
                    return;
                } else {
                    return;
                }
            case 103:
            default:
                return;
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        // Stays true unless the launch is redirected to the splash screen, in which case all
        // engine setup below is skipped.
        boolean proceed = true;
        super.onCreate(bundle);
        setContentView(R.layout.testmain);
        if (!EngineManager.getInstance().initialized) {
            Intent intent = getIntent();
            // A missing intent counts as an empty action and takes the else branch, as does an
            // intent whose action is null.
            String action = intent == null ? "" : intent.getAction();
            if (action != null && action.equals("android.intent.action.VIEW")) {
                Intent splashIntent = new Intent(this, SplashActivity.class);
                splashIntent.setAction(intent.getAction());
                splashIntent.setData(intent.getData());
                startActivity(splashIntent);
                finish();
                proceed = false;
            } else {
                // Without the splash path, startup begins asynchronously and the flag is set at
                // once, so handleIntent acts during this launch.
                EngineManager.getInstance().startupAsync();
                EngineManager.getInstance().initialized = true;
            }
        }
        if (proceed) {
            EngineManager.getInstance().initialize(this);
            EngineManager.getInstance().prepareAsync();
            Home home = EngineManager.getInstance().getHomeManager().getHome();
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.windowcontainer);
            // The home view comes from the shared home manager, and adding a view that already has
            // a parent throws IllegalStateException, so it is added only when unattached.
            if (home.getParent() == null) {
                frameLayout.addView(home);
            }
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        if (EngineManager.getInstance().initialized) {
            EngineManager.getInstance().shutdown();
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        if (4 == keyCode) {
            if (EngineManager.getInstance().getUiHelper().getFrameCount() == 0) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - this.lastBackPressTime > 3000) {
                    this.lastBackPressTime = currentTimeMillis;
                    Toast.makeText(EngineManager.getInstance().getContext(), EngineManager.getInstance().getContext().getResources().getString(R.string.click_again_to_exit), 0).show();
                } else {
                    ExitConfirmDialog.requestExit(this);
                }
            } else {
                ExitConfirmDialog.showExitConfirm(this);
            }
        } else if (84 == keyCode) {
            if (!QbeCore.getInstance().launchQbe(PreInstalledQbeRegistry.DEFAULT_QBE.getLaunchTarget())) {
                EngineManager.getInstance().getUiHelper().loadUrl("http://wap.evsaro.com/?g_ut=3&type=web&biz=newHome", null);
            }
        } else {
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override // android.app.Activity
    protected void onPause() {
        // The current browser window, if there is one, is paused before the superclass pause;
        // onResume resumes it after the superclass resume.
        BrowserWindow currentWindow = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        if (currentWindow != null) {
            currentWindow.pauseWindow();
        }
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        LogUtil.error(TAG, "onResume");
        BrowserWindow currentWindow = (BrowserWindow) EngineManager.getInstance().getUiHelper().getBrowserWindow();
        if (currentWindow != null) {
            currentWindow.resumeWindow();
        } else {
            LogUtil.error(TAG, "onResume QubeBrowserWindow is null");
        }
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        handleIntent(getIntent());
        EngineManager.getInstance().getSessionState().startFrontRunning();
        EngineManager.getInstance().getWupManager().registerConnectivityReceiver();
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        EngineManager.getInstance().getSessionState().endFrontRunning();
        EngineManager.getInstance().getWupManager().unregisterConnectivityReceiver();
    }
}
