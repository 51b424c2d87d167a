/*
 * Lazily created singleton that keeps a set of registered installers. The two lookup methods ask
 * each installer in turn, by format version or by package path, and return the first one that
 * accepts, or null when none does.
 */
package com.tencent.smtt.QQBrowserExtension;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class QbeInstallerFactory {
	/**
	 * HashSet iteration order is unspecified, so when two installers accept the same input, which
	 * one is returned is not defined. Adding the same object twice returns false.
	 */
	private Set m_available_installers = new HashSet();
	static private QbeInstallerFactory m_instance = null;

	private QbeInstallerFactory() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized QbeInstallerFactory getInstance() {
		if (m_instance != null) {
			return m_instance;
		}

		QbeInstallerFactory tmp_qbe_installer_factory = new QbeInstallerFactory();
		m_instance = tmp_qbe_installer_factory;

		return tmp_qbe_installer_factory;
	}

	IQbeInstaller queryQbeInstaller(int format_version) {
		IQbeInstaller installer = null;

		Iterator itr = m_available_installers.iterator();
		while (itr.hasNext()) {
			installer = (IQbeInstaller) itr.next();
			if (installer.isFormatSupported(format_version) == true) {
				break;
			}
			// Reset on each miss so the method returns null, not the last installer tried, when
			// nothing matches.
			installer = null;
		}

		return installer;
	}

	/**
	 * Each candidate checks the file itself; for QbeInstallerV1 that parses the whole package into
	 * memory.
	 */
	IQbeInstaller queryQbeInstaller(String package_path) {
		IQbeInstaller installer = null;

		Iterator itr = m_available_installers.iterator();
		while (itr.hasNext()) {
			installer = (IQbeInstaller) itr.next();
			if (installer.isPackageSupported(package_path) == true) {
				break;
			}
			installer = null;
		}

		return installer;
	}

	public boolean registerQbeInstaller(IQbeInstaller installer) {
		return m_available_installers.add(installer);
	}

	public boolean unregisterQbeInstaller(IQbeInstaller installer) {
		return m_available_installers.remove(installer);
	}
}
