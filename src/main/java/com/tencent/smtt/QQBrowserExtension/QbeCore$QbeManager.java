package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import com.tencent.smtt.webkit.ContextHolder;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the in-memory id map and the database in step and attaches the state listener to each
 * extension.
 */
public class QbeCore$QbeManager {

	/**
	 * The map is updated only after the database write succeeds, so a failed write leaves memory
	 * untouched.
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
	 * Collects manifest paths into a set, so duplicate paths collapse to a single entry.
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
	 * The database row is removed first; the map and the listener are touched only if that
	 * succeeds.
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

	QbeDatabase m_qbe_database;
	QbeExtension$IExtensionStateChangeListener m_extension_state_listener;
	private Map m_id_qbe_map;
	final QbeCore core;

	/**
	 * Loads the database at construction. Rows whose home directory is gone are deleted rather
	 * than loaded, so the map holds only qbes that are present on disk.
	 */
	QbeCore$QbeManager(QbeCore qbecore) {
		super();
		core = qbecore;
		m_id_qbe_map = null;
		m_qbe_database = null;
		m_extension_state_listener = null;
		m_id_qbe_map = new HashMap();
		String s = ContextHolder.getInstance().getContext()
				.getDatabasePath("QubeCore.db").getPath();
		m_qbe_database = new QbeDatabase(s);
		m_extension_state_listener = new QbeCore$QbeManager$1(this, qbecore);
		QbeBase aqbebase[] = m_qbe_database.getAllQbes();
		int i = 0;
		if (aqbebase != null) {
			int j = 0;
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
					// The database row is deleted without touching the home path, since that path
					// no longer exists as a directory.
					m_qbe_database.removeQbe(qbebase.getId());
				}
				j++;
			} while (true);
		}
		Log.d(QbeCore.TAG, (new StringBuilder()).append("load ").append(i)
				.append(" qbes from database").toString());
	}
}
