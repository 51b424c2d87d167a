/*
 * Mutable badge state for one extension: count, text, icon and attached scripts.
 * Extension.getActionState creates it on first use and clearActionState discards it, so badge
 * values do not survive a clear.
 */
package com.tencent.smtt.extension.action;

import android.graphics.drawable.Drawable;

import com.tencent.smtt.extension.Extension;
import com.tencent.smtt.extension.impl.scriptcontext.DelegatingScriptContext;
import com.tencent.smtt.extension.inf.ScriptContext;

public final class ActionState
{
	private Extension extension;
	private Drawable badgeIcon;
	private String badgeText;
	private int badgeCount;
	private DelegatingScriptContext scripts;

	public ActionState(Extension extension)
	{
		this.extension = extension;
	}

	public final int getBadgeCount()
	{
		return this.badgeCount;
	}

	public final void setBadgeCount(int badgeCount)
	{
		this.badgeCount = badgeCount;
	}

	public final void setBadgeIcon(Drawable badge)
	{
		this.badgeIcon = badge;
	}

	public final void addScript(ScriptContext script)
	{
		// The script holder exists only after the first addScript call.
		if (this.scripts == null) {
			this.scripts = new DelegatingScriptContext();
		}
		this.scripts.setDelegate(script);
	}

	public final void setBadgeText(String text)
	{
		this.badgeText = text;
	}
}
