/*
 * Shows page alerts from an extension web view as a native dialog with one ok button, which
 * confirms the script's result.
 */
package com.tencent.smtt.extension.page;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.smtt.webkit.ContextHolder;
import com.tencent.smtt.webkit.JsResult;
import com.tencent.smtt.webkit.WebChromeClient;
import com.tencent.smtt.webkit.WebView;

final class AlertChromeClient extends WebChromeClient {

  AlertChromeClient(ExtensionWebView extensionWebView) {}

  @Override
  public boolean onJsAlert(WebView view, String url, String message,
		  final JsResult result) {
	  AlertDialog.Builder builder = new AlertDialog.Builder(ContextHolder.getInstance().getContext())
	  .setTitle("alert").setMessage(message)
	  .setPositiveButton("ok", new DialogInterface.OnClickListener() {
		  @Override
		  public void onClick(DialogInterface dialog, int which) {
			  result.confirm();
		  }
	  });
	  
	  // The dialog is not cancelable, so the result is confirmed only through the ok button.
	  builder.setCancelable(false);
	  builder.create();
	  builder.show();
	  // Returning true reports the alert as handled by this client.
	  return true;
  }
}
