/*
 * Implements the HTTP layer's NetworkCallback by forwarding each call to a module of the
 * EngineManager singleton, mostly the WupManager; initialize registers the single instance.
 * getReplyHost also caches the parsed reply URL that getPort reads.
 */
package com.tencent.qube.engine;

import com.tencent.smtt.net.http.NetworkCallback;
import com.tencent.smtt.net.http.ResponseHeaders;

import java.net.URL;
import java.util.Map;

public final class NetworkCallbackHolder implements NetworkCallback {

	private static NetworkCallbackHolder instance = null;

	public static NetworkCallbackHolder getInstance() {
		if (instance == null)
			instance = new NetworkCallbackHolder();

		return instance;
	}

	/**
	 * The last URL parsed by getReplyHost; it keeps its previous value when the reply host is
	 * empty or malformed.
	 */
	URL url = null;

	private NetworkCallbackHolder() {
	}

	@Override
	public int getPort() {
		// Returns 0 before any reply host is parsed, and -1 from URL.getPort when the URL names no
		// port.
		if (url != null)
			return url.getPort();
		return 0;
	}

	@Override
	public String getGuid() {
		return EngineManager.getInstance().getWupManager().getGuid();
	}

	@Override
	public Map getLocationData(String channel) {
		return EngineManager.getInstance().getWebRequestManager().getLocationData(channel);
	}

	@Override
	public void postDuration(long inBytes, long outBytes) {
		EngineManager.getInstance().getSessionState().postDuration(inBytes, outBytes);
	}

	@Override
	public boolean advanceListIndex() {
		// Always reports true, whatever WupManager did.
		EngineManager.getInstance().getWupManager().advanceListIndex();
		return true;
	}

	@Override
	public boolean isTrustedUrl(String url) {
		return EngineManager.getInstance().getWupManager().isTrustedUrl(url);
	}

	@Override
	public boolean handleLocationHeader(String channel, ResponseHeaders map) {
		boolean handled = false;
		String qNeed = map.getHeader("q-need");
		// Only the presence of q-need triggers the prompt; q-tip may be null and is passed on as
		// is.
		if (qNeed != null) {
			String tip = map.getHeader("q-tip");
			EngineManager.getInstance().getWebRequestManager().showLocationPrompt(qNeed, tip, channel);
			handled = true;
		}
		return handled;
	}

	@Override
	public String getQAuth() {
		return EngineManager.getInstance().getWupManager().getQAuth();
	}

	@Override
	public String getReplyHost() {
		String replyHost = null;
		try {
			replyHost = EngineManager.getInstance().getWupManager().getReplyHost();

			if (replyHost != null && replyHost.length() > 0) {
				url = new URL(replyHost);
				return url.getHost();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public String getQUA() {
		return EngineManager.getInstance().getWupManager().getQUA();
	}

}
