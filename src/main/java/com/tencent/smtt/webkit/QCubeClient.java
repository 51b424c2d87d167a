package com.tencent.smtt.webkit;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.tencent.smtt.permission.PermissionListener;

import java.io.IOException;
import java.util.Map;

public class QCubeClient{
	private static QCubeClient mInstance;

	public static synchronized QCubeClient getInstance(){
		if(mInstance != null){
			return mInstance;
		}else{
			mInstance = new QCubeClient();
			return mInstance;
		}
	}
	
	public static synchronized void setInstance(QCubeClient QCubeClient) {
		mInstance = QCubeClient;
	}
	
	protected QCubeClient(){
	}

	public void copyAssetItem(String paramString1, String paramString2, boolean paramBoolean) throws IOException{
	}

	public void qbeUpdatingDownload(String paramString2){
	}

	public int checkQbeUpdates(Map paramHashtable) {
		return -1;
	}

	public WebView getCurrentWebView() {
		return null;
	}

	public WebView getWebViewByWindowId(int paramInt) {
		return null;
	}

	public int getCurrentFrameId() {
		return 0;
	}

	public void doT5KitBarcodeScan(ValueCallback<String> paramValueCallback1,
			ValueCallback<String> paramValueCallback2) {
	}

	public void doT5KitSpeechRecognize(ValueCallback<String> paramValueCallback1,
			ValueCallback<String> paramValueCallback2) {
	}

	public void doSetNight(boolean paramBoolean) {
	}

	public void setBrowserBackground(String paramString) {
	}

	public boolean isNight() {
		return false;
	}

	public void resumeBrowserBackground() {
	}

	public void setNoImageMode(boolean paramBoolean) {
	}

	public void runOnUiThread(Runnable paramRunnable) {
	}

	public void smttRequestPermission(String type, String origin, String resource, String action, PermissionListener listener) {

	}
	
	public void closeBrowserFrame(int paramInt) {
	}

	public void doLoadUrl(String paramString) {
	}

	public void doShowHTMLPopup(String paramString) {
	}

	public void showHtml5Notification(int paramInt1, String paramString1,
			String paramString2, Bitmap paramBitmap) {
	}

	public void doBookmarksCreate(String paramString1, String paramString2,
			String paramString3, ValueCallback<String> paramValueCallback) {
	}

	public void downloadAndInstallQbe(String paramString1, String paramString2,
			String paramString3, String paramString4) {
	}

	public void confirmUntrustedCertificate(SslErrorHandler paramSslErrorHandler) {
	}
}
