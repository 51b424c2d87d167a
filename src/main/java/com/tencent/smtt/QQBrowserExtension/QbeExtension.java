/*
 * Represents a qbe of type code 2 that adds an enabled flag and a list of state listeners. The
 * flag starts true. setEnable notifies the listeners only when the value actually changes, calling
 * them in the order they were added and skipping null entries.
 */
package com.tencent.smtt.QQBrowserExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QbeExtension extends QbeBase {

	public QbeExtension(String id, String name, String version, String home,
			int formatVersion) {
		// type 2: extension
		super(id, name, version, home, 2,
				formatVersion);
		m_enabled = true;
		m_listeners = new ArrayList();
	}

	public void addStateListener(IExtensionStateChangeListener listener) {
		m_listeners.add(listener);
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public void removeStateListener(IExtensionStateChangeListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * For example, when the extension is enabled, setEnable(true) calls no listener, while
	 * setEnable(false) calls onDisabled once on each listener. The flag is already updated before
	 * the callbacks run.
	 */
	public void setEnable(boolean enabled) {
		if (m_enabled != enabled) {
			m_enabled = enabled;
			for (Iterator it = m_listeners.iterator(); it.hasNext();) {
				IExtensionStateChangeListener listener = (IExtensionStateChangeListener) it.next();
				if (listener != null) {
					if (m_enabled)
						listener.onEnabled(this);
					else
						listener.onDisabled(this);
				}
			}
		}
	}

	private static final String TAG = "QbeExtension";
	private boolean m_enabled;
	private List m_listeners;

	public interface IExtensionStateChangeListener {
		void onEnabled(QbeExtension extension);

		void onDisabled(QbeExtension extension);
	}
}
