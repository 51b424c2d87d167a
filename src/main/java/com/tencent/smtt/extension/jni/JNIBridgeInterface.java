/*
 * Static entry points that resolve an extension id through the ExtensionManager singleton, or a
 * window id through the QCubeClient singleton, and pass each request to the object found. Going by
 * the calls, the PageAction-named methods act on the extension's ActionConfig, the
 * BrowserAction-named ones act on its PageAction, and the context-menu ones act on its
 * ActionState, whose badge count doubles as the menu id. When a lookup finds nothing, the call
 * usually does nothing or returns null, zero or an empty string instead of throwing. Two instance
 * methods answer permission queries from the permission list that QbeCore holds for a kernel path.
 */
package com.tencent.smtt.extension.jni;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.smtt.QQBrowserExtension.QbeCore;
import com.tencent.smtt.extension.Extension;
import com.tencent.smtt.extension.ExtensionManager;
import com.tencent.smtt.extension.impl.scriptcontext.ThreadedScriptContext;
import com.tencent.smtt.extension.inf.ScriptContext;
import com.tencent.smtt.extension.action.ActionConfig;
import com.tencent.smtt.extension.action.ActionState;
import com.tencent.smtt.extension.action.PageAction;
import com.tencent.smtt.webkit.QCubeClient;
import com.tencent.smtt.webkit.WebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JNIBridgeInterface {
    /**
     * Adds the callback to the extension's ActionConfig scripts; an unknown id or missing config
     * makes this a no-op.
     */
    public static void AddPageActionListener(String qbeid, ScriptContext callback) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        ActionConfig actionConfig = null;
        if (ext != null) {
            actionConfig = ext.getActionConfig();
        }
        if (actionConfig != null) {
            actionConfig.addScript(callback);
        }
    }

    /**
     * Turns the ActionConfig off and stores tabId through setMode; ShowPageAction below makes the
     * same two calls with enabled set to true.
     */
    public static void HidePageAction(String qbeid, int tabId) {
        Log.d("JNIBridgeInterface.java", "HidePageAction.........");
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        ActionConfig actionConfig = null;
        if (ext != null) {
            actionConfig = ext.getActionConfig();
        }
        if (actionConfig != null) {
            actionConfig.setEnabled(false);
            actionConfig.setMode(tabId);
        }
    }

    /**
     * Stores the image URL on the ActionConfig; the popup and title setters that follow use the
     * same null-guarded lookup and only store their value.
     */
    public static void SetPageActionIcon(String qbeid, int tabId, String imageUrl) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        ActionConfig actionConfig = null;
        if (ext != null) {
            actionConfig = ext.getActionConfig();
        }
        if (actionConfig != null) {
            actionConfig.setIconUrl(imageUrl);
        }
    }

    public static void SetPageActionPopup(String qbeid, int tabId, String popupUrl) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        ActionConfig actionConfig = null;
        if (ext != null) {
            actionConfig = ext.getActionConfig();
        }
        if (actionConfig != null) {
            actionConfig.setPopupUrl(popupUrl);
        }
    }

    public static void SetPageActionTitle(String qbeid, int tabId, String title) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        ActionConfig actionConfig = null;
        if (ext != null) {
            actionConfig = ext.getActionConfig();
        }
        if (actionConfig != null) {
            actionConfig.setTitle(title);
        }
    }

    public static void ShowPageAction(String qbeid, int tabId) {
        Log.d("JNIBridgeInterface.java", "ShowPageAction.........");
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        ActionConfig actionConfig = null;
        if (ext != null) {
            actionConfig = ext.getActionConfig();
        }
        if (actionConfig != null) {
            actionConfig.setEnabled(true);
            actionConfig.setMode(tabId);
        }
    }

    /**
     * Unlike AddPageActionListener, this registers the callback on the extension's PageAction, not
     * on its ActionConfig.
     */
    public static void addBrowserActionListener(String qbeid, ScriptContext callback) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        PageAction pageAction = null;
        if (ext != null) {
            pageAction = ext.getPageAction();
        }
        if (pageAction != null) {
            pageAction.addScript(callback);
        }
    }

    /**
     * Fills the extension's ActionState as a context menu: script, title as badge text, menuId as
     * badge count, then the icon loaded from iconUrl. It returns true only when all of this, the
     * icon included, succeeds. Otherwise it falls through to clearActionState and returns false.
     */
    public static boolean addContextMenus(String qbeid, int menuId, String menuTitle, String iconUrl, ScriptContext callback) {
        Log.d("JNIBridgeInterface.java", "addContextMenus.........");
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        ActionState actionState = null;
        if (ext != null) {
            actionState = ext.getActionState();
        }
        if (actionState != null) {
            // The ready mark is set before the icon is tried, so it stays set even when the icon
            // fails and the state is cleared below.
            ext.markReady();
            actionState.addScript(callback);
            actionState.setBadgeText(menuTitle);
            // menuId is kept as the badge count, and delContextMenus later matches on it to find
            // the menu to remove.
            actionState.setBadgeCount(menuId);
            try {
                // Any exception from loading the bitmap or building the drawable skips the return
                // and reaches the cleanup below.
                actionState.setBadgeIcon(new BitmapDrawable(ext.loadBitmap(iconUrl)));
                return true;
            } catch (Exception e) {
            }
        }
        // Reached for a missing ActionState or a failed icon; when the extension itself is unknown
        // there is nothing to clear.
        if (ext != null) {
            ext.clearActionState();
        }
        return false;
    }

    public static void bookmarksCreate(String parentId, int bookmarkId, String title, String Url, ValueCallback callback) {
        System.out.println("--titile---");
        System.out.println(title);
        if (callback != null) {
            callback.onReceiveValue("test");
        }
    }

    public static void bookmarksMove(String id, String parentId, int index, ValueCallback callback) {
        System.out.println("--id---");
        System.out.println(id);
        System.out.println("--parent id---");
        System.out.println(parentId);
        System.out.println("--index---");
        System.out.println(index);
        if (callback != null) {
            callback.onReceiveValue("test");
        }
    }

    public static void bookmarksRemove(String aimId, ValueCallback callback) {
        System.out.println("--id---");
        System.out.println(aimId);
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    public static void bookmarksRemoveTree(String aimId, ValueCallback callback) {
        System.out.println("--id---");
        System.out.println(aimId);
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    public static void bookmarksSearch(String aimQuery, ValueCallback callback) {
        System.out.println("--query---");
        System.out.println(aimQuery);
        List list = new ArrayList();
        list.add("test");
        list.add("test2");
        if (callback != null) {
            callback.onReceiveValue(list.toArray());
        }
    }

    public static void bookmarksUpdate(String id, String title, String Url, ValueCallback callback) {
        System.out.println("--id---");
        System.out.println(id);
        System.out.println("--title---");
        System.out.println(title);
        System.out.println("--url---");
        System.out.println(Url);
        if (callback != null) {
            callback.onReceiveValue("update call back test");
        }
    }

    /**
     * Clears the ActionState of every loaded extension and reports true in every case.
     */
    public static boolean delAllContextMenus() {
        for (Extension extension : (List<Extension>) ExtensionManager.getInstance().getLoadedExtensions()) {
            extension.clearActionState();
        }
        return true;
    }

    /**
     * Compares menuId with the badge count that addContextMenus stored. Every extension that
     * matches is cleared, so two extensions that share an id both lose their menu. The method
     * returns true even when nothing matched.
     */
    public static boolean delContextMenus(int menuId) {
        for (Extension extension : (List<Extension>) ExtensionManager.getInstance().getLoadedExtensions()) {
            if (extension.getActionState().getBadgeCount() == menuId) {
                extension.clearActionState();
            }
        }
        return true;
    }

    /**
     * Reads the script text at path from the extension's files and runs it in the frame's WebView,
     * sandboxed or not as requested. Any exception on the way, such as a lookup that yields
     * nothing, is caught and dropped, so a failed call leaves no trace.
     */
    public static void executeFile(String qbeid, int frameId, boolean sandboxed, String path) {
        try {
            String script = ExtensionManager.getInstance().getExtension(qbeid).readText(path);
            QCubeClient.getInstance().getWebViewByWindowId(frameId).executeScriptWithinSandbox(script, qbeid, sandboxed);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike executeFile, this has no try/catch; an unknown frameId is ignored, but whatever the
     * call throws propagates. The string argument is run as the script itself.
     */
    public static void executeScript(String qbeid, int frameId, boolean sandboxed, String file) {
        WebView webView = QCubeClient.getInstance().getWebViewByWindowId(frameId);
        if (webView != null) {
            webView.executeScriptWithinSandbox(file, qbeid, sandboxed);
        }
    }

    /**
     * Hands the whole URL list to ExtensionManager.load in one call.
     */
    public static void extensionsLoadExternalUrls(List Urls) {
        ExtensionManager.getInstance().load(Urls);
    }

    /**
     * Delivers the PageAction title through the callback; when the extension or its PageAction is
     * missing, the callback is never invoked.
     */
    public static void getBrowserActionTitle(String qbeid, ValueCallback callback) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        PageAction pageAction = null;
        if (ext != null) {
            pageAction = ext.getPageAction();
        }
        if (pageAction != null) {
            callback.onReceiveValue(pageAction.getTitle());
        }
    }

    /**
     * Returns null when QCubeClient has no current WebView.
     */
    public static String getCurrentFrameURL() {
        WebView webView = QCubeClient.getInstance().getCurrentWebView();
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    /**
     * Returns an empty string, not null, for an unknown id or any exception, which differs from
     * getExtensionRootURL below.
     */
    public static String getDocumentRootById(String qbeid) {
        String url = "";
        try {
            Extension e1 = ExtensionManager.getInstance().getExtension(qbeid);
            if (e1 != null) {
                url = e1.getBaseUrl().toString();
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Resolves the extension whose base covers the URL and returns its id. A string that URL
     * cannot parse, such as one with no scheme, returns null, just like a URL that no extension
     * claims.
     */
    public static String getExtensionByURL(String url) {
        try {
            Extension e = ExtensionManager.getInstance().getExtensionForUrl(new URL(url));
            return e != null ? e.getId() : null;
        } catch (MalformedURLException e2) {
            return null;
        }
    }

    /**
     * Returns null for an unknown id; unlike getDocumentRootById, an exception from getBaseUrl is
     * not caught here.
     */
    public static String getExtensionRootURL(String qbeid) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        if (ext == null) {
            return null;
        }
        return ext.getBaseUrl().toString();
    }

    /**
     * Returns 0 for an unknown id, otherwise the background page id the extension reports.
     */
    public static int getFrameOfExtensionBckgrdPage(String qbeid) {
        Log.d("JNIBridgeInterface.java", "getFrameOfExtensionBckgrdPage.........");
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        if (ext == null) {
            return 0;
        }
        return ext.getBackgroundId();
    }

    /**
     * Returns null when no WebView is registered for windowId.
     */
    public static String getWindowURLById(int windowId) {
        WebView webView = QCubeClient.getInstance().getWebViewByWindowId(windowId);
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    /**
     * Loads url in the WebView for windowId; an unknown window makes this a no-op, and reloadFrame
     * below does the same.
     */
    public static void loadURL(int windowId, String url) {
        WebView webView = QCubeClient.getInstance().getWebViewByWindowId(windowId);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Passes the night flag to QCubeClient.doSetNight, then signals completion by calling the
     * callback with null.
     */
    public static void powerSetNight(boolean isNight, ValueCallback callback) {
        System.out.println("JNIBridage Interface");
        System.out.println(isNight);
        QCubeClient.getInstance().doSetNight(isNight);
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    public static void reloadFrame(int windowId) {
        WebView webView = QCubeClient.getInstance().getWebViewByWindowId(windowId);
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Passes the image path unchanged to PageAction.setIcon; nothing happens without an extension
     * and its PageAction.
     */
    public static void setBrowserActionIconByPath(String qbeid, String imgPath) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        PageAction pageAction = null;
        if (ext != null) {
            pageAction = ext.getPageAction();
        }
        if (pageAction != null) {
            pageAction.setIcon(imgPath);
        }
    }

    /**
     * Calls openPopup with the URL instead of storing it, so the PageAction acts on it as soon as
     * this runs.
     */
    public static void setBrowserActionPopup(String qbeid, String url) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        PageAction pageAction = null;
        if (ext != null) {
            pageAction = ext.getPageAction();
        }
        if (pageAction != null) {
            pageAction.openPopup(url);
        }
    }

    /**
     * Sets the title that getBrowserActionTitle above later reads back from the same PageAction.
     */
    public static void setBrowserActionTitle(String qbeid, String title) {
        Extension ext = ExtensionManager.getInstance().getExtension(qbeid);
        PageAction pageAction = null;
        if (ext != null) {
            pageAction = ext.getPageAction();
        }
        if (pageAction != null) {
            pageAction.setTitle(title);
        }
    }

    /**
     * Overload for value callbacks; the wrapping is done by ValueCallbacks.wrap.
     */
    public static ValueCallback wrapJS(ValueCallback callback) {
        return com.tencent.smtt.core.impl.valuecallback.ValueCallbacks.wrap(callback);
    }

    // Wraps the context so that it executes on the WebViewCore thread, unless it already does.
    public static ScriptContext wrapJS(ScriptContext context) {
        return !(context instanceof ThreadedScriptContext)
                ? new ThreadedScriptContext(context) : context;
    }

    /**
     * Joins the kernel path's permissions with ';' separators. For example, tabs and storage build
     * "tabs;storage;", and the last character is cut to give "tabs;storage". With no permissions
     * the cut is substring(0, -1), which throws. That exception and any failure in the QbeCore
     * lookup are caught, and the method returns an empty string.
     */
    public String getAllPermission(String kernelPath) {
        String all_str = "";
        try {
            Iterator<String> it = QbeCore.getInstance().getQbe(kernelPath).getPermissions().iterator();
            while (it.hasNext()) {
                all_str = new StringBuilder().append(all_str).append(it.next()).toString();
                all_str = new StringBuilder().append(all_str).append(";").toString();
            }
            return all_str.substring(0, all_str.length() - 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Scans the permission list linearly for an exact, case-sensitive match. A null permission or
     * a failed lookup throws inside the try, and the method returns false.
     */
    public boolean inPermission(String kernelPath, String permission) {
        try {
            Iterator<String> it = QbeCore.getInstance().getQbe(kernelPath).getPermissions().iterator();
            while (it.hasNext()) {
                if (permission.equals(it.next())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
