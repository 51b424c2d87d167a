/*
 * Shows a popup for a URL fixed at construction, resolved against the extension base;
 * PageAction.openPopup installs it as the action's script. A malformed URL shows nothing.
 */
package com.tencent.smtt.extension.action;

import com.tencent.smtt.extension.inf.ScriptContext;
import com.tencent.smtt.webkit.QCubeClient;

import java.net.MalformedURLException;
import java.net.URL;

final class OpenPopupScript implements ScriptContext
{
	final String popupUrl;
	final PageAction action;

	OpenPopupScript(PageAction action, String url)
	{
		this.popupUrl = url;
		this.action = action;
	}

	public void execute()
	{
		try
		{
			URL url = this.action.extension.toUrl(this.popupUrl);
			QCubeClient.getInstance().doShowHTMLPopup(url.toString());
		} catch (MalformedURLException ex)
		{
		}
	}
}
