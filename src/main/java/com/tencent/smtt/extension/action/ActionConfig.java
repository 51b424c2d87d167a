/*
 * Holds a page action's display settings read from a manifest object: the title, popup URL and
 * icon URL, with both URLs resolved against the extension's base. Setters overwrite single values
 * after construction; enabled, mode and scripts are set only through setters.
 */
package com.tencent.smtt.extension.action;

import com.tencent.smtt.extension.Extension;
import com.tencent.smtt.extension.impl.scriptcontext.DelegatingScriptContext;
import com.tencent.smtt.extension.inf.ScriptContext;
import com.tencent.smtt.extension.manifest.JsonManifest;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionConfig
{
	private JSONObject json;
	private Extension extension;
	private URL popupUrl;
	private boolean enabled;
	private String title;
	private URL iconUrl;
	private DelegatingScriptContext scripts;
	private int mode;

	public ActionConfig(Extension ext, JSONObject config) throws JSONException
	{
		this.json = new JsonManifest(config);
		this.extension = ext;
		this.title = this.json.optString("default_title");
		try {
			// A missing key yields an empty string, which resolves to the base URL itself. A
			// malformed popup URL also skips the icon, leaving both null.
			this.popupUrl = this.extension.resolveUrl(this.json
					.optString("default_popup"));
			this.iconUrl = this.extension.resolveUrl(this.json
					.optString("default_icon"));
		} catch (MalformedURLException ex) {
		}
	}

	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	public final void addScript(ScriptContext script)
	{
		// The script holder is created on the first addScript call.
		if (this.scripts == null) {
			this.scripts = new DelegatingScriptContext();
		}
		this.scripts.setDelegate(script);
	}

	public final void setPopupUrl(String url)
	{
		try {
			// A malformed URL keeps the previous value.
			this.popupUrl = this.extension.resolveUrl(url);
		} catch (MalformedURLException ex) {
		}
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final void setIconUrl(String url)
	{
		try {
			this.iconUrl = this.extension.resolveUrl(url);
		} catch (MalformedURLException ex) {
		}
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}
}
