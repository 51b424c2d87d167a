package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import com.tencent.smtt.webkit.ContextHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Process-wide singleton that owns the qbe root, the installer factory and the manager of
 * installed qbes.
 */
public class QbeCore {
	/**
	 * Lazily creates the instance under the class lock, so concurrent first calls build only one
	 * QbeCore.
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

	private void registerAvailableInstallers() {
		m_cached_installer_factory.registerQbeInstaller(new QbeInstallerV1());
	}

	public Set getAllQbes()
	{
		return m_qbe_manager.getAllQbes();
	}
	
	/**
	 * Filters all installed qbes down to type 2; entries whose cast returns null are dropped, so
	 * the result may be smaller than the count of type 2 records.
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
	 * Same filtering as getExtensions, for type 1; an empty set comes back when nothing matches.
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

	public QbeCore$QbeManager getQbeManager() {
		return m_qbe_manager;
	}

	public QbeRoot getQbeRoot() {
		return m_qbe_root;
	}

	public String getQbeRootDirectory() {
		return m_qbe_root.getRootDirectory();
	}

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
	 * Picks an installer by the package path and wraps the caller's callback so that a successful
	 * install also reloads the extension manager.
	 */
	public void installQbe(final QbeSource src, final IQbeInstallCallback callback, Object eventPrivateData)
			throws QbeInstallException {
		IQbeInstaller installer = m_cached_installer_factory.queryQbeInstaller(src.getPackagePath());
		// No installer accepts this package, so the install fails with -14 before the callback is
		// ever called.
		if (installer == null)
			throw new QbeInstallException(-14);
		Log.d(
		QbeCore.TAG, "found matched installer, starting install qbe " + src.getId());
		QbeCore$QbeInstallCallbackImpl qbeInstallCallback = new QbeCore$QbeInstallCallbackImpl(
				callback);
		installer.installQbe(src, qbeInstallCallback, eventPrivateData);
	}

	public boolean isQbeInstalled(String qbe_id) {
		return m_qbe_manager.isQbeInstalled(qbe_id);
	}

	/**
	 * An id that is not in the manager's map counts as not launchable rather than raising an
	 * error.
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
	 * Only packaged and hosted apps can be launched; extensions and themes fall through to false
	 * even if they report launchable.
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
	 * Resets the root only when the path actually changes, so repeating the same directory keeps
	 * the current state.
	 */
	public void setQbeRootDirectory(String root) {
		if (!m_qbe_root.getRootDirectory().equals(root))
			m_qbe_root.reset(root);
	}
	
	/**
	 * The installer is chosen by the stored format version, not by a package path, because an
	 * installed qbe has no source package.
	 */
	public void uninstallQbe(String qbe_id, IQbeUninstallCallback callback,Object eventPrivateData) throws QbeInstallException {
		Log.d(TAG, "going to uninstall qbe : " + qbe_id);
		QbeBase qbe = getQbe(qbe_id);
		// -15 means the id is not installed; -14 means no installer handles its format version.
		if (qbe == null)
			throw new QbeInstallException(-15);
		int qbe_format_version = qbe.getFormatVersion();
		IQbeInstaller installer = m_cached_installer_factory.queryQbeInstaller(qbe_format_version);
		if (installer == null)
			throw new QbeInstallException(-14);
		installer.uninstallQbe(qbe_id, new QbeCore$QbeUninstallCallbackImpl(callback), eventPrivateData);
	}
	
	/**
	 * Order matters: the installers are registered before the manager is built, and the manager
	 * loads the database during construction.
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
		m_qbe_manager = new QbeCore$QbeManager(this);
	}
	static String TAG;
	private static final int m_qbe_magic = 1480933969;
	private static QbeCore m_instance = null;
	private QbeRoot m_qbe_root;
	private QbeCore$QbeManager m_qbe_manager;
	private QbeInstallerFactory m_cached_installer_factory;
	static {
		TAG = "QbeCore";
	}
}
