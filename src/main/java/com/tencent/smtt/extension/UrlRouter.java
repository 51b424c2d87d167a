/*
 * Each node keys its children by one URL part. register walks down the URL's parts, creating nodes
 * as needed, and findExtension walks the same parts until it reaches the first node holding an
 * extension.
 */
package com.tencent.smtt.extension;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Prefix tree over URL parts (protocol, host, port, path segments) that maps
 * a URL to the extension registered for it or for one of its prefixes.
 */
final class UrlRouter
{
	private Map children = new HashMap();
	private Extension extension;

	private static String[] splitUrl(URL url)
	{
		String[] head = { url.getProtocol(), url.getHost(),
				String.valueOf(url.getPort()) };
		String path = url.getPath();
		if (path.startsWith("/"))
		{
			path = path.substring(1);
		}
		String[] tail = path.split("/");
		String[] parts = new String[head.length + tail.length];
		System.arraycopy(head, 0, parts, 0, head.length);
		System.arraycopy(tail, 0, parts, head.length, tail.length);
		return parts;
	}

	public final Extension findExtension(URL url)
	{
		UrlRouter router = this;

		for (String key : splitUrl(url))
		{
			router = (UrlRouter) router.children.get(key);
			if (router == null) {
				return null;
			}
			// The first match on the way down wins, so a shorter registered prefix shadows a
			// longer one.
			if (router.extension != null)
			{
				return router.extension;
			}
		}
		return null;
	}

	public final void register(URL url, Extension extension)
	{
		UrlRouter router = this;

		for (String key : splitUrl(url))
		{
			UrlRouter r = (UrlRouter) router.children.get(key);
			if (r == null)
			{
				r = new UrlRouter();
				router.children.put(key, r);
			}
			router = r;
		}
		// Registering the same URL again replaces the previous extension.
		router.extension = extension;
	}
}
