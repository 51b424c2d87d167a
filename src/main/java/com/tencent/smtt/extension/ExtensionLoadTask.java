/*
 * Work that ExtensionManager.load posts to the UI thread: it collects extensions through
 * collectQbeExtensions, then adds those from explicit paths when given, and hands the combined
 * list to every listener.
 */
package com.tencent.smtt.extension;

import java.util.LinkedList;
import java.util.List;

class ExtensionLoadTask implements Runnable
{
	final ExtensionManager manager;
	final List extensions;
	ExtensionLoadTask(ExtensionManager manager, List extensions) {
		this.manager = manager;
		this.extensions = extensions;
	}
	
	@Override
	public void run() {
		LinkedList loaded = new LinkedList();
		manager.collectQbeExtensions(loaded);
		if (extensions != null)
		{
			manager.createExtensions(loaded, extensions);
		}
		manager.aware(loaded);
	}
}
