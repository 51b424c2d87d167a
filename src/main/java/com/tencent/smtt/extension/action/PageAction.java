/*
 * A manifest action object whose title and icon fall back to its default_title and default_icon
 * entries until they are set. requestTitle and requestIcon hand the current value to the callback
 * at once and keep a wrapped copy, to which setTitle and setIcon push later changes. Its script
 * starts as a DefaultPopupScript, and openPopup and addScript install other scripts on the same
 * holder.
 */
package com.tencent.smtt.extension.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.ValueCallback;

import com.tencent.smtt.core.impl.valuecallback.ValueCallbacks;
import com.tencent.smtt.extension.Extension;
import com.tencent.smtt.extension.impl.scriptcontext.DelegatingScriptContext;
import com.tencent.smtt.extension.inf.ScriptContext;
import com.tencent.smtt.extension.manifest.JsonManifest;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageAction extends JsonManifest
{
	/**
	 * Package-visible so the popup scripts can resolve URLs against the extension.
	 */
	Extension extension;
	private Drawable icon;
	private String title;
	private DelegatingScriptContext scripts =
			new DelegatingScriptContext(new DefaultPopupScript(this));

	private ValueCallback iconCallback;
	private ValueCallback titleCallback;

	public PageAction(Extension ext, JSONObject config) throws JSONException
	{
		super(config);
		this.extension = ext;
	}

	private Drawable loadIcon(String path)
	{
		// Returns null for a null path or a read failure; a bitmap that fails to decode still
		// yields a drawable, wrapping no bitmap.
		if (path != null) {
			try {
				ContextHolder holder = ContextHolder.getInstance();
				Context ctx = holder.getContext();
				Resources res = ctx.getResources();
				return new BitmapDrawable(res, this.extension.loadBitmap(path));
			} catch (IOException ex) {
			}
		}
		return null;
	}

	public final ScriptContext getScripts()
	{
		return this.scripts;
	}

	public final String getPopupPath()
	{
		return super.optString("default_popup");
	}

	public final void requestTitle(ValueCallback callback)
	{
		// Only the latest requester receives later updates, while the first value goes to the
		// caller's own unwrapped callback.
		this.titleCallback = ValueCallbacks.wrap(callback);

		String titleStr = this.title != null ? this.title : super
				.optString("default_title");

		callback.onReceiveValue(titleStr);
	}

	public final void addScript(ScriptContext script)
	{
		this.scripts.setDelegate(script);
	}

	public final void setTitle(String title)
	{
		this.title = title;
		if (this.titleCallback != null) {
			this.titleCallback.onReceiveValue(title);
		}
	}

	public final String getTitle()
	{
		return this.title != null ? this.title : super
				.optString("default_title");
	}

	public final void requestIcon(ValueCallback callback)
	{
		this.iconCallback = ValueCallbacks.wrap(callback);
		// Until a load succeeds, each request retries loading the default icon.
		if (this.icon == null) {
			String path = super
					.optString("default_icon");
			this.icon = loadIcon(path);
		}
		callback.onReceiveValue(this.icon);
	}

	public final void openPopup(String url)
	{
		this.scripts.setDelegate(new OpenPopupScript(this, url));
	}

	public final void setIcon(String path)
	{
		// A failed load sets the icon to null, and that null is pushed to the listener.
		this.icon = loadIcon(path);
		if (this.iconCallback != null) {
			this.iconCallback.onReceiveValue(this.icon);
		}
	}
}
