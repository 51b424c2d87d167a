/*
 * Default script of every PageAction: it shows the manifest's default popup, resolved against the
 * extension base, and does nothing when the path is empty or malformed.
 */
package com.tencent.smtt.extension.action;

import com.tencent.smtt.extension.inf.ScriptContext;
import com.tencent.smtt.webkit.QCubeClient;

import java.net.MalformedURLException;
import java.net.URL;

final class DefaultPopupScript implements ScriptContext
{
	final PageAction action;

	DefaultPopupScript(PageAction action)
	{
		this.action = action;
	}

	public void execute()
	{
		if (this.action.getPopupPath().length() <= 0)
		{
			return;
		}
		try
		{
			URL url = this.action.extension.toUrl(this.action.getPopupPath());

			QCubeClient.getInstance().doShowHTMLPopup(url.toString());
		} catch (MalformedURLException ex)
		{
		}
	}
}
