/*
 * Process-wide registry that loads extensions and answers lookups by id and by URL. load replaces
 * the id map and URL router, then posts an ExtensionLoadTask to the UI thread. Each Extension
 * constructed there calls registerExtension to enter both structures, and aware broadcasts the
 * finished list to every listener added with addAware. Lookups other than getExtensionForUrl need
 * load to have run, because the map starts out null.
 */
package com.tencent.smtt.extension;

import com.tencent.smtt.QQBrowserExtension.QbeBase;
import com.tencent.smtt.QQBrowserExtension.QbeCore;
import com.tencent.smtt.extension.inf.ExtensionAware;
import com.tencent.smtt.webkit.QCubeClient;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public final class ExtensionManager implements ExtensionAware
{
	private static ExtensionManager instance;
	private Set awareListeners = new HashSet();
	private UrlRouter urlRouter;
	private Map extensionsById = null;

	private ExtensionManager()
	{
	}

	public static synchronized ExtensionManager getInstance()
	{
		if (instance == null)
		{
			instance = new ExtensionManager();
		}
		return instance;
	}

	final void createExtensions(List loaded, List paths)
	{
		// The suffix advances for every path, even one that fails to load
		int idSuffix = 0;
		for (String path : (List<String>) paths)
		{
			if (!path.endsWith("/"))
			{
				path = path + "/";
			}
			try
			{
				loaded.add(new Extension(this, "_qbe_internal_"
						+ idSuffix++, new URL(path)));
			} catch (IOException e)
			{
			} catch (JSONException e)
			{
			}
		}
	}

	final void collectQbeExtensions(List list)
	{
		QbeCore qbeCore = QbeCore.getInstance();

		Set<QbeBase> qbes = qbeCore.getAllQbes();
		for (QbeBase qbe : qbes)
		{
			try
			{
				String homePath = qbe.getHome();
				if (homePath.startsWith("/"))
				{
					homePath = "file://" + homePath;
				}
				list.add(new Extension(this, qbe.getId(), new URL(homePath)));
			} catch (IOException e)
			{
			} catch (JSONException e)
			{
			}
		}
	}

	public final Extension getExtension(String extensionId)
	{
		return (Extension) extensionsById.get(extensionId);
	}

	public final Extension getExtensionForUrl(URL url)
	{
		Extension foundExtension = urlRouter != null ? urlRouter
				.findExtension(url) : null;
		return foundExtension;
	}

	public final List getLoadedExtensions()
	{
		// Filters a snapshot of all registered extensions down to those marked ready.
		ArrayList extensions = new ArrayList(extensionsById.values());
		ArrayList readyExtensions = new ArrayList();
		for (int i = 0; i < extensions.size(); i++)
		{
			Extension e = (Extension) extensions.get(i);

			if (e.isReady())
			{
				readyExtensions.add(e);
			}
		}
		return readyExtensions;
	}

	public final void reload()
	{
		// Passing null loads only the extensions that collectQbeExtensions finds.
		load(null);
	}

	public final void registerExtension(Extension e)
	{
		extensionsById.put(e.getId(), e);
		urlRouter.register(e.getBaseUrl(), e);
	}

	public final void addAware(ExtensionAware aware)
	{
		awareListeners.add(aware);
		// A listener added after a load immediately receives every registered extension, ready or
		// not; later loads reach it through aware.
		if (extensionsById != null)
		{
			List extensions = new ArrayList(extensionsById.values());
			aware.aware(extensions);
		}
	}

	public final synchronized void load(List extensionPaths)
	{
		// Fresh structures are installed before the task is posted, so extensions registered by an
		// earlier load are no longer found.
		extensionsById = new HashMap();
		urlRouter = new UrlRouter();
		
		ExtensionLoadTask loadTask = new ExtensionLoadTask(this, extensionPaths);
		QCubeClient.getInstance().runOnUiThread(loadTask);
	}

	public final void aware(List queue)
	{
		Set listeners = awareListeners;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
		{
			ExtensionAware aware = (ExtensionAware) iterator.next();
			aware.aware(queue);
		}
	}
}
