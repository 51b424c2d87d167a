/*
 * Represents one extension rooted at a base URL: the constructor reads manifest.json relative to
 * that URL, registers itself with the manager, starts a background web view, and builds
 * content-script and action configuration from the manifest. Every resource the extension loads or
 * resolves is taken relative to the base URL, so the base should end with a slash for paths to
 * land inside its directory. Action objects are created lazily. A ready flag, set by markReady and
 * cleared by clearActionState, controls whether the manager reports the extension as loaded.
 */
package com.tencent.smtt.extension;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.smtt.extension.action.ActionConfig;
import com.tencent.smtt.extension.action.ActionState;
import com.tencent.smtt.extension.action.PageAction;
import com.tencent.smtt.extension.inf.MessageHandler;
import com.tencent.smtt.extension.manifest.ExtensionManifest;
import com.tencent.smtt.extension.page.ExtensionWebView;
import com.tencent.smtt.extension.page.PageScriptInjector;
import com.tencent.smtt.os.FileUtils;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Extension implements MessageHandler
{
	/**
	 * Only markReady sets this, and ExtensionManager.getLoadedExtensions lists only extensions
	 * where it is true.
	 */
	private boolean ready = false;

	private URL baseUrl;
	private PageAction pageAction;
	private ActionState actionState;
	private ExtensionWebView background;
	private ActionConfig actionConfig;
	private PageScriptInjector contentScripts;
	private String id;
	private ExtensionManifest manifest;
	public Extension(ExtensionManager mgr, String id, URL baseUrl)
			throws IOException, JSONException
	{
		this.id = id;
		this.baseUrl = baseUrl;
		this.manifest = new ExtensionManifest(readText("manifest.json"));
		// Registration comes before the background and action setup, so an extension whose later
		// steps throw is already in the manager's map and URL router.
		mgr.registerExtension(this);

		String bgPath = this.manifest.getBackgroundPage();
		if (bgPath != null)
		{
			this.background = new ExtensionWebView(ContextHolder
					.getInstance().getContext(), this, new URL(this.baseUrl,
					bgPath).toString());
		}
		else
		{
			String[] scripts = this.manifest.getBackgroundScripts();
			if (scripts != null)
			{
				// No background page: run the background scripts in a blank page
				this.background = new ExtensionWebView(ContextHolder
						.getInstance().getContext(), this, "about:blank");
				// Scripts run in manifest order, each read as text from the base URL; a failing
				// read aborts the constructor.
				String[] scriptPaths;
				int m = (scriptPaths = scripts).length;
				for (int j = 0; j < m; j++)
				{
					String path = scriptPaths[j];
					this.background.getWebView().executeScript(readText(path),
							false);
				}
			}
		}
		JSONArray configs = this.manifest.optJSONArray("content_scripts");
		if (configs != null)
		{
			this.contentScripts = new PageScriptInjector(this, configs);
		}
		JSONObject action = this.manifest.getPageAction();
		if (action != null) {
			this.actionConfig = new ActionConfig(this, action);
		}
	}

	public void handle(X5Message message)
	{
	}

	public int getBackgroundId()
	{
		// 0 stands for no background view.
		return background == null ? 0 : background.getFrame();
	}
	public final Bitmap loadBitmap(String path) throws IOException
	{
		Bitmap bmp = null;
		InputStream input = null;
		try
		{
			// The stream is closed in finally even when decoding fails, and decodeStream yields
			// null for data it cannot decode.
			input = new URL(baseUrl, path).openStream();
			bmp = BitmapFactory.decodeStream(input);
		} finally
		{
			if (input != null)
				input.close();
		}
		return bmp;
	}

	public final PageAction getPageAction()
	{
		JSONObject actionConfig = null;
		if (pageAction == null)
		{
			// The object is built from the manifest's browser action entry. A missing entry or a
			// JSONException leaves the field null, so the next call tries again.
			actionConfig = manifest.getBrowserAction();
			try
			{
				pageAction = actionConfig == null ? null : new PageAction(this,
						actionConfig);
			} catch (JSONException e)
			{
			}
		}
		return pageAction;
	}

	public final ActionState getActionState()
	{
		if (actionState == null)
		{
			actionState = new ActionState(this);
		}
		return actionState;
	}

	public ActionConfig getActionConfig()
	{
		return actionConfig;
	}

	public final String getId()
	{
		return id;
	}

	public final String readText(String path) throws IOException
	{
		String text = null;
		InputStream input = null;
		try
		{
			input = new URL(baseUrl, path).openStream();
			text = FileUtils.readTextFromStream(input);
		} finally
		{
			if (input != null)
			{
				input.close();
			}
		}
		return text;
	}

	public final URL getBaseUrl()
	{
		return baseUrl;
	}

	public final URL resolveUrl(String resource) throws MalformedURLException
	{
		return new URL(baseUrl, resource);
	}

	public final void clearActionState()
	{
		// ready is reset only when a state existed, so clearing twice, or before getActionState,
		// leaves ready untouched.
		if (actionState != null)
		{
			actionState = null;
			ready = false;
		}
	}

	public final boolean isReady()
	{
		return ready;
	}

	public final URL toUrl(String url) throws MalformedURLException
	{
		return new URL(baseUrl, url);
	}

	public final void markReady()
	{
		ready = true;
	}
}
