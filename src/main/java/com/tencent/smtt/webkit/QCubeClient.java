/*
 * Process-wide hook for browser-shell actions such as night mode, bookmarks, downloads and
 * permission prompts, reached through getInstance. Every method here does nothing or returns a
 * fixed default (-1, null, 0 or false). Behaviour therefore comes only from a subclass installed
 * with setInstance, which the protected constructor allows.
 */
package com.tencent.smtt.webkit;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.tencent.smtt.permission.PermissionListener;

import java.io.IOException;
import java.util.Map;

public class QCubeClient{
	private static QCubeClient mInstance;

	/**
	 * Lazily creates the do-nothing base instance if none was set; it shares a lock with
	 * setInstance.
	 */
	public static synchronized QCubeClient getInstance(){
		if(mInstance != null){
			return mInstance;
		}else{
			mInstance = new QCubeClient();
			return mInstance;
		}
	}
	
	/**
	 * Replaces the shared instance; passing null makes the next getInstance create a fresh
	 * default.
	 */
	public static synchronized void setInstance(QCubeClient QCubeClient) {
		mInstance = QCubeClient;
	}
	
	protected QCubeClient(){
	}

	public void copyAssetItem(String item, String target, boolean overwrite) throws IOException{
	}

	public void qbeUpdatingDownload(String url){
	}

	public int checkQbeUpdates(Map qbeVersions) {
		return -1;
	}

	public WebView getCurrentWebView() {
		return null;
	}

	public WebView getWebViewByWindowId(int windowId) {
		return null;
	}

	public int getCurrentFrameId() {
		return 0;
	}

	public void doT5KitBarcodeScan(ValueCallback<String> callback,
			ValueCallback<String> errorCallback) {
	}

	public void doT5KitSpeechRecognize(ValueCallback<String> callback,
			ValueCallback<String> errorCallback) {
	}

	public void doSetNight(boolean night) {
	}

	public void setBrowserBackground(String imagePath) {
	}

	public boolean isNight() {
		return false;
	}

	public void resumeBrowserBackground() {
	}

	public void setNoImageMode(boolean noImage) {
	}

	public void runOnUiThread(Runnable runnable) {
	}

	public void smttRequestPermission(String type, String origin, String resource, String action, PermissionListener listener) {

	}
	
	public void closeBrowserFrame(int windowId) {
	}

	public void doLoadUrl(String url) {
	}

	public void doShowHTMLPopup(String url) {
	}

	public void showHtml5Notification(int id, String title,
			String message, Bitmap icon) {
	}

	public void doBookmarksCreate(String parentId, String title,
			String url, ValueCallback<String> callback) {
	}

	public void downloadAndInstallQbe(String url, String qbeId,
			String qbeName, String caller) {
	}

	public void confirmUntrustedCertificate(SslErrorHandler handler) {
	}
}
