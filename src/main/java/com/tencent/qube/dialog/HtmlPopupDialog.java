/*
 * A dialog whose whole content is one web view. onStart loads the url passed in the dialog's args.
 * When the page finishes, the view is resized to the page body height and a fixed width from
 * resources. The other page callbacks do nothing.
 */
package com.tencent.qube.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.webview.QubeWebView;
import com.tencent.qube.webview.QubeWebViewCallback;
import com.tencent.smtt.R;

public final class HtmlPopupDialog extends BaseDialog implements QubeWebViewCallback {

	private QubeWebView webView;
	
	public HtmlPopupDialog(Context context) {
		super(context);
		QubeWebView popupWebView = new QubeWebView(context);
		this.setContentView(popupWebView);
		popupWebView.getSettings().setUserScale(1.0f);
		popupWebView.setPageListener(this);

		this.webView = popupWebView;
	}

	@Override
	public final int getDialogType() {
		return 9;
	}

	@Override
	protected final void onStart() {
		super.onStart();
		
		// The args may lack a url; then nothing is loaded and the dialog shows an empty web view.
		String url = (String)this.args.get("url");
		if (url != null) {
			webView.loadUrl(url);
		}
		
	}

	@Override
	public final void adjustWindow() {
		
	}

	@Override
	public final void onPageFinished(QubeWebView pageWebView, String url) {
		// size the web view to its content
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		ViewGroup.LayoutParams viewParams = pageWebView.getLayoutParams();
		// The height comes from the rendered body, so it is known only once loading has finished.
		int height = pageWebView.getBodyHeight();
		viewParams.height = height;			
		int width = (int) EngineManager.getInstance().getResources().getDimension(R.dimen.core_html_popup_width);
		viewParams.width = width;
		// The window's attribute object is set to wrap content both ways, while the view's own
		// params get explicit pixel sizes.
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		pageWebView.setLayoutParams(viewParams);					
	}

	@Override
	public final void onPageStarted(String url) {
		
	}

	@Override
	public final void onPageLoadRequested(QubeWebView pageWebView, String url) {
		return ;
	}

	@Override
	public final void onProgressChanged(int newProgress) {
		return;
	}

	@Override
	public final void onReceivedError() {
		return;
	}

	@Override
	public final boolean shouldOverrideUrl(QubeWebView view, String url) {
		// Returning false lets the web view load every link itself.
		return false;
	}


	@Override
	public final void onSslStateChanged(int state) {
		return;
	}

}
