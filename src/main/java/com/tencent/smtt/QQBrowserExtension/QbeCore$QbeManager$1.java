package com.tencent.smtt.QQBrowserExtension;

/**
 * Keeps the enabled flag of each extension in the database in step with the in-memory state.
 */
class QbeCore$QbeManager$1 implements
		com.tencent.smtt.QQBrowserExtension.QbeExtension$IExtensionStateChangeListener {

	QbeCore$QbeManager$1(QbeCore$QbeManager qbemanager, QbeCore qbecore) {
		manager = qbemanager;
		core = qbecore;
	}

	/**
	 * Persists the new state on every change; the return value of the database update is ignored.
	 */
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

	final QbeCore$QbeManager manager;
	final QbeCore core;
}
