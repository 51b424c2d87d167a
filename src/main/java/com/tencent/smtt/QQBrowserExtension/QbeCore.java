/*
 * Provides a single process-wide entry point for installed browser packages, called qbes. The
 * constructor builds a QbeRoot under the app's data directory plus "/qbe/", registers the V1
 * installer in the shared installer factory, and then creates a QbeManager. That manager loads the
 * known qbes from an SQLite database into an id-keyed map. The typed queries filter that map by
 * type code and cast each entry through QbeObjectFactory. Install and uninstall pick an installer
 * from the factory and wrap the caller's callback, so that ExtensionManager reloads after each
 * successful operation.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import com.tencent.smtt.webkit.ContextHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.tencent.smtt.extension.ExtensionManager;

public class QbeCore {
	/**
	 * Creates the instance lazily under the class lock. The first call runs the constructor, which
	 * reads the application context from ContextHolder and opens the database, so that context
	 * must already be available.
	 */
	public static QbeCore getInstance() {
		synchronized (QbeCore.class) {
			if (m_instance != null) {
				return m_instance;
			}
			m_instance = new QbeCore();
			return m_instance;
		}
	}

	public static int getQbeMagic() {
		return m_qbe_magic;
	}

	/**
	 * Runs from the constructor before QbeManager is created, so the factory already holds the V1
	 * installer when anything is loaded or installed.
	 */
	private void registerAvailableInstallers() {
		m_cached_installer_factory.registerQbeInstaller(new QbeInstallerV1());
	}

	/**
	 * Returns a new HashSet built from the manager's map values on each call, so callers can
	 * modify it without affecting the map.
	 */
	public Set getAllQbes()
	{
		return m_qbe_manager.getAllQbes();
	}
	
	/**
	 * Skips entries whose factory cast returns null even when their type code matches. The result
	 * is a fresh set, and it is empty when nothing matches.
	 */
	public Set getExtensions() {
		Set<QbeExtension> s = new HashSet<QbeExtension>();
		Set<QbeBase> as = getAllQbes();
		Iterator<QbeBase> i = as.iterator();
		while(i.hasNext()) {
			QbeBase app = i.next();
			// type 2: extension
			if (app.getType() != 2)
				continue;
			QbeObjectFactory factory = QbeObjectFactory.getInstance();
			QbeExtension ext = factory.castToQbeExtension(app);
			if (ext == null)
				continue;
			s.add(ext);
		}
		return s;
	}

	/**
	 * Uses the same filter-and-cast loop as getExtensions, with type code 1.
	 */
	public Set getHostedApps() {
		Set<QbeHostedApp> s = new HashSet<QbeHostedApp>();
		Set<QbeBase> as = getAllQbes();
		Iterator<QbeBase> i = as.iterator();
		while(i.hasNext()) {
			QbeBase app = i.next();
			// type 1: hosted app
			if (app.getType() != 1)
				continue;
			QbeObjectFactory factory = QbeObjectFactory.getInstance();
			QbeHostedApp ext = factory.castToQbeHostedApp(app);
			if (ext == null)
				continue;
			s.add(ext);
		}
		return s;
	}

	/**
	 * Uses the same filter-and-cast loop as getExtensions, with type code 0.
	 */
	public Set getPackagedApps() {
		Set<QbePackagedApp> s = new HashSet<QbePackagedApp>();
		Set<QbeBase> as = getAllQbes();
		Iterator<QbeBase> i = as.iterator();
		while(i.hasNext()) {
			QbeBase app = i.next();
			// type 0: packaged app
			if (app.getType() != 0)
				continue;
			QbeObjectFactory factory = QbeObjectFactory.getInstance();
			QbePackagedApp ext = factory.castToQbePackagedApp(app);
			if (ext == null)
				continue;
			s.add(ext);
		}
		return s;
	}

	public String getPublicKeyPath() {
		return m_qbe_root.getPublicKeyPath();
	}

	public QbeBase getQbe(String id) {
		return m_qbe_manager.getQbe(id);
	}

	public String getQbeInstallDirectoryJNI() {
		return m_qbe_root.getQbesInstalledDirectory();
	}

	public QbeManager getQbeManager() {
		return m_qbe_manager;
	}

	public QbeRoot getQbeRoot() {
		return m_qbe_root;
	}

	public String getQbeRootDirectory() {
		return m_qbe_root.getRootDirectory();
	}

	/**
	 * Uses the same filter-and-cast loop as getExtensions, with type code 3.
	 */
	public Set getThemes() {
		Set<QbeTheme> s = new HashSet<QbeTheme>();
		Set<QbeBase> as = getAllQbes();
		Iterator<QbeBase> i = as.iterator();
		while(i.hasNext()) {
			QbeBase app = i.next();
			// type 3: theme
			if (app.getType() != 3)
				continue;
			QbeObjectFactory factory = QbeObjectFactory.getInstance();
			QbeTheme ext = factory.castToQbeTheme(app);
			if (ext == null)
				continue;
			s.add(ext);
		}
		return s;
	}

	/**
	 * Chooses the installer by the source's package path and throws code -14 when no installer
	 * matches. eventPrivateData is passed untouched to the installer, and the installer hands it
	 * back through the callbacks.
	 */
	public void installQbe(final QbeSource src, final IQbeInstallCallback callback, Object eventPrivateData)
			throws QbeInstallException {
		IQbeInstaller installer = m_cached_installer_factory.queryQbeInstaller(src.getPackagePath());
		if (installer == null)
			throw new QbeInstallException(-14);
		Log.d(
		QbeCore.TAG, "found matched installer, starting install qbe " + src.getId());
		QbeInstallCallbackImpl qbeInstallCallback = new QbeInstallCallbackImpl(
				callback);
		installer.installQbe(src, qbeInstallCallback, eventPrivateData);
	}

	/**
	 * Checks only the in-memory map, which the constructor filled from the database after dropping
	 * rows whose home directory is gone.
	 */
	public boolean isQbeInstalled(String qbe_id) {
		return m_qbe_manager.isQbeInstalled(qbe_id);
	}

	/**
	 * An id that is not in the map is logged and yields false; otherwise the qbe's own
	 * launchable() decides.
	 */
	public boolean isQbeLaunchable(String qbe_id) {
		QbeBase app = m_qbe_manager.getQbe(qbe_id);
		if (app != null) {
			return app.launchable();
		}
		Log.d(TAG, qbe_id + " not installed");
		return false;
	}

	/**
	 * Tries the packaged-app cast first and then the hosted-app cast. A qbe for which neither cast
	 * yields an object, such as an extension or a theme, returns false even when launchable() said
	 * true.
	 */
	public boolean launchQbe(String qbe_id) {
		if (!isQbeLaunchable(qbe_id)) {
			return false;
		}
		QbeBase qbe = getQbe(qbe_id);
		QbeObjectFactory factory = QbeObjectFactory.getInstance();
		QbePackagedApp packaged_app = factory.castToQbePackagedApp(qbe);
		if (packaged_app != null) {
			return packaged_app.lauch();
		} else {
			QbeHostedApp hosted_app = factory.castToQbeHostedApp(qbe);
			if (hosted_app != null) {
				return hosted_app.lauch();
			}
		}
		return false;
	}

	public void setPublicKeyPath(String publicKeyPath) {
		m_qbe_root.setPublicKeyPath(publicKeyPath);
	}

	/**
	 * Calls reset only when the new root differs by equals, so passing the current root changes
	 * nothing.
	 */
	public void setQbeRootDirectory(String root) {
		if (!m_qbe_root.getRootDirectory().equals(root))
			m_qbe_root.reset(root);
	}
	
	/**
	 * Unlike installQbe, this selects the installer by the installed qbe's stored format version.
	 * An unknown id throws code -15, and a format version with no installer throws code -14.
	 */
	public void uninstallQbe(String qbe_id, IQbeUninstallCallback callback,Object eventPrivateData) throws QbeInstallException {
		Log.d(TAG, "going to uninstall qbe : " + qbe_id);
		QbeBase qbe = getQbe(qbe_id);
		if (qbe == null)
			throw new QbeInstallException(-15);
		int qbe_format_version = qbe.getFormatVersion();
		IQbeInstaller installer = m_cached_installer_factory.queryQbeInstaller(qbe_format_version);
		if (installer == null)
			throw new QbeInstallException(-14);
		installer.uninstallQbe(qbe_id, new QbeUninstallCallbackImpl(callback), eventPrivateData);
	}
	
	/**
	 * The order matters: the root and the installer factory must exist, and the installers must be
	 * registered, before QbeManager is built. The manager receives this partly built core and
	 * immediately reads the database.
	 */
	private QbeCore() {
		super();
		m_qbe_root = null;
		m_qbe_manager = null;
		m_cached_installer_factory = null;
		m_qbe_root = new QbeRoot(ContextHolder.getInstance().getContext()
				.getApplicationInfo().dataDir + "/qbe/");
		m_cached_installer_factory = QbeInstallerFactory.getInstance();
		registerAvailableInstallers();
		m_qbe_manager = new QbeManager(this);
	}
	static String TAG;
	private static final int m_qbe_magic = 1480933969;
	/**
	 * Guarded by the class lock inside getInstance.
	 */
	private static QbeCore m_instance = null;
	private QbeRoot m_qbe_root;
	private QbeManager m_qbe_manager;
	private QbeInstallerFactory m_cached_installer_factory;
	static {
		TAG = "QbeCore";
	}

	/**
	 * Keeps an id-to-QbeBase map in step with QbeDatabase. Every extension in the map carries the
	 * shared StateSaver listener, so later enable or disable changes are written to the database.
	 */
	public static class QbeManager {

		/**
		 * Writes to the database first. The map entry and the listener are updated only when that
		 * write succeeds, so a failed write leaves memory unchanged. An existing id is replaced in
		 * the map.
		 */
		public boolean addQbe(QbeBase qbebase) {
			boolean flag = m_qbe_database.addQbe(qbebase);
			if (flag) {
				m_id_qbe_map.put(qbebase.getId(), qbebase);
				// type 2: extension
				if (qbebase.getType() == 2) {
					QbeObjectFactory qbeobjectfactory = QbeObjectFactory.getInstance();
					QbeExtension qbeextension = qbeobjectfactory
							.castToQbeExtension(qbebase);
					if (qbeextension != null)
						qbeextension.addStateListener(m_extension_state_listener);
				}
			}
			return flag;
		}

		/**
		 * Collects the manifest path of each entry; because the result is a set, identical paths
		 * appear once.
		 */
		public Set getAllManifests() {
			HashSet hashset = new HashSet();
			Set<Map.Entry<String, QbeBase>> set = m_id_qbe_map.entrySet();
			Map.Entry<String, QbeBase> entry;
			for (Iterator iterator = set.iterator(); iterator.hasNext(); hashset
					.add(((QbeBase) entry.getValue()).getManifestPath()))
				entry = (Map.Entry) iterator.next();

			return hashset;
		}

		public Set getAllQbes() {
			HashSet hashset = new HashSet();
			Map.Entry entry;
			for (Iterator iterator = m_id_qbe_map.entrySet().iterator(); iterator
					.hasNext(); hashset.add(entry.getValue()))
				entry = (Map.Entry) iterator.next();

			return hashset;
		}

		public QbeBase getQbe(String s) {
			return (QbeBase) m_id_qbe_map.get(s);
		}

		public boolean isQbeInstalled(String s) {
			return m_id_qbe_map.containsKey(s);
		}

		/**
		 * Deletes from the database first and touches the map only on success. An id with no
		 * database row returns false and leaves the map as it is.
		 */
		public boolean removeQbe(String s) {
			boolean flag = m_qbe_database.removeQbe(s);
			if (flag) {
				QbeBase qbebase = (QbeBase) m_id_qbe_map.get(s);
				if (qbebase != null) {
					m_id_qbe_map.remove(s);
					if (qbebase.getType() == 2) {
						QbeObjectFactory qbeobjectfactory = QbeObjectFactory.getInstance();
						QbeExtension qbeextension = qbeobjectfactory
								.castToQbeExtension(qbebase);
						if (qbeextension != null)
							qbeextension
									.removeStateListener(m_extension_state_listener);
					}
				}
			}
			return flag;
		}

		/**
		 * These fields are package-private so that StateSaver can reach m_qbe_database through the
		 * manager.
		 */
		QbeDatabase m_qbe_database;
		QbeExtension.IExtensionStateChangeListener m_extension_state_listener;
		private Map m_id_qbe_map;
		final QbeCore core;

		/**
		 * Opens "QubeCore.db" at the app's database path and loads every row. A row whose home is
		 * not an existing directory is deleted from the database and left out of the map. For
		 * example, 3 rows with one missing home give 2 map entries and the log message "load 2
		 * qbes from database".
		 */
		QbeManager(QbeCore qbecore) {
			super();
			core = qbecore;
			m_id_qbe_map = null;
			m_qbe_database = null;
			m_extension_state_listener = null;
			m_id_qbe_map = new HashMap();
			String s = ContextHolder.getInstance().getContext()
					.getDatabasePath("QubeCore.db").getPath();
			m_qbe_database = new QbeDatabase(s);
			m_extension_state_listener = new StateSaver(this, qbecore);
			// QbeDatabase.getAllQbes sets each extension's enabled flag before the listener is
			// attached below, so loading does not write state back to the database.
			QbeBase aqbebase[] = m_qbe_database.getAllQbes();
			int i = 0;
			if (aqbebase != null) {
				int j = 0;
				// Equivalent to a plain index loop over the array; j advances on both branches.
				do {
					if (j >= aqbebase.length)
						break;
					QbeBase qbebase = aqbebase[j];
					java.io.File file;
					file = new File(qbebase.getHome());
					// keep only qbes whose home directory still exists
					if (file.exists() && file.isDirectory()) {
						m_id_qbe_map.put(qbebase.getId(), qbebase);
						if (qbebase.getType() == 2) {
							QbeObjectFactory qbeobjectfactory = QbeObjectFactory.getInstance();
							com.tencent.smtt.QQBrowserExtension.QbeExtension qbeextension = qbeobjectfactory.castToQbeExtension(qbebase);
							if (qbeextension != null)
								qbeextension.addStateListener(m_extension_state_listener);
						}
						i++;
						Log.d(QbeCore.TAG, (new StringBuilder()).append("load app ").append(qbebase.getId()).toString());
					} else {
						m_qbe_database.removeQbe(qbebase.getId());
					}
					j++;
				} while (true);
			}
			Log.d(QbeCore.TAG, (new StringBuilder()).append("load ").append(i)
					.append(" qbes from database").toString());
		}

		/**
		 * Persists an extension's enabled state into the ExtensionStates table, keyed by the
		 * extension's id, each time QbeExtension reports a change.
		 */
		static class StateSaver implements
				QbeExtension.IExtensionStateChangeListener {

			StateSaver(QbeManager qbemanager, QbeCore qbecore) {
				manager = qbemanager;
				core = qbecore;
			}

			@Override
			public void onDisabled(QbeExtension qbeextension) {
				manager.m_qbe_database.updateExtensionState(qbeextension
						.getId(), false);
			}

			@Override
			public void onEnabled(QbeExtension qbeextension) {
				manager.m_qbe_database.updateExtensionState(qbeextension
						.getId(), true);
			}

			final QbeManager manager;
			final QbeCore core;
		}
	}

	/**
	 * Passes every event straight to the caller's callback. On success it also reloads
	 * ExtensionManager.
	 */
	static class QbeInstallCallbackImpl implements
			com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback {

		private com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback callback;

		public QbeInstallCallbackImpl(
				com.tencent.smtt.QQBrowserExtension.IQbeInstallCallback eventHandler) {
			super();
			callback = eventHandler;
		}

		@Override
		public void onInstallSuccess(final QbeSource qbeSource,
				final QbeBase app, final Object eventPrivateData) {
			// The caller's callback runs before the reload, so the reload happens only after that
			// callback returns normally.
			callback.onInstallSuccess(qbeSource, app, eventPrivateData);
			ExtensionManager.getInstance().reload();
		}

		@Override
		public boolean onOverrideInstalledQbe(final QbeSource qbeSource,
				final QbeBase qbe, final Object eventPrivateData) {
			return callback.onOverrideInstalledQbe(qbeSource, qbe,
					eventPrivateData);
		}

		@Override
		public boolean onPermissionRequest(final QbeSource qbeSource,
				Set qbe_permissions, final Object eventPrivateData) {
			return callback.onPermissionRequest(qbeSource, qbe_permissions,
					eventPrivateData);
		}

	}

	/**
	 * Forwards uninstall success to the caller's callback and then reloads ExtensionManager.
	 */
	static class QbeUninstallCallbackImpl implements
			com.tencent.smtt.QQBrowserExtension.IQbeUninstallCallback {

		private com.tencent.smtt.QQBrowserExtension.IQbeUninstallCallback callback;

		public QbeUninstallCallbackImpl(
				com.tencent.smtt.QQBrowserExtension.IQbeUninstallCallback eventHandler) {
			super();
			callback = eventHandler;
		}

		@Override
		public void onUninstallSuccess(final String qbe_id,
				final Object eventPrivateData) {
			callback.onUninstallSuccess(qbe_id, eventPrivateData);
			ExtensionManager.getInstance().reload();
		}

	}
}
