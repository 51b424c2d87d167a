/*
 * Stores installed qbes in SQLite through DBOperationBase. InstalledQbes holds one row per qbe id,
 * and ExtensionStates holds an enabled flag per extension id. The constructor opens the database
 * and creates any missing table; failures are only logged. Each write first queries by id and then
 * updates an existing row or inserts a new one. Reading rebuilds the objects through
 * QbeObjectFactory and applies each extension's stored enabled flag.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

public class QbeDatabase {
	/**
	 * Must match the column name in SQL_CREATE_EXTENSION_STATE_TABLE exactly, because existing
	 * databases already use that name.
	 */
	private static final String COL_EXTENSION_ENABLED = "extenstion_enabled";
	private static final String COL_EXTENSION_ID = "extension_id";
	public static final String COL_QBE_FORMAT_VERSION = "qbe_format_version";
	public static final String COL_QBE_HOME = "qbe_home";
	public static final String COL_QBE_ID = "qbe_id";
	public static final String COL_QBE_NAME = "qbe_name";
	public static final String COL_QBE_TYPE = "qbe_type";
	public static final String COL_QBE_VERSION = "qbe_version";
	private static final String EXTENSIONS_STATE_TABLE = "ExtensionStates";
	private static final String QBES_TABLE = "InstalledQbes";
	private static final String SQL_CREATE_EXTENSION_STATE_TABLE = "CREATE TABLE ExtensionStates(extension_id TEXT PRIMARY KEY, extenstion_enabled INTEGER);";
	/**
	 * The column order is relied on. getAllQbes reads indexes 0 to 5 in this order, removeQbe
	 * reads qbe_type at index 4, and isExtensionEnabled reads the flag at index 1 of
	 * ExtensionStates.
	 */
	private static final String SQL_CREATE_QBE_TABLE_STATEMENT = "CREATE TABLE InstalledQbes(qbe_id TEXT PRIMARY KEY, qbe_name TEXT, qbe_version TEXT, qbe_home TEXT, qbe_type INTEGER, qbe_format_version INTEGER);";
	private static final String TAG = "QbeDatabase";
	DBOperationBase mCachedDbOperationBase;
	private String mDbPath;

	/**
	 * Returns false when no row exists for the id. Otherwise any nonzero stored flag counts as
	 * enabled.
	 */
	private boolean isExtensionEnabled(String s) {
		Cursor cursor = mCachedDbOperationBase.query(
				"ExtensionStates", null, (new StringBuilder())
						.append(COL_EXTENSION_ID).append("=?").toString(),
				(new String[] { s }), null, null, null);
		boolean flag = false;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			if (cursor.getInt(1) != 0)
				flag = true;
		}
		cursor.close();
		return flag;
	}

	/**
	 * For an extension, the result reflects the ExtensionStates write that follows, not only the
	 * InstalledQbes write. A negative result from either write is reported as failure.
	 */
	public boolean addQbe(QbeBase qbebase) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(COL_QBE_ID, qbebase.getId());
		contentvalues.put(COL_QBE_NAME, qbebase.getName());
		contentvalues.put(COL_QBE_VERSION, qbebase.getVersion());
		contentvalues.put(COL_QBE_HOME, qbebase.getHome());
		contentvalues.put(COL_QBE_TYPE, Integer.valueOf(qbebase.getType()));
		contentvalues.put(COL_QBE_FORMAT_VERSION,
				Integer.valueOf(qbebase.getFormatVersion()));
		Cursor cursor = mCachedDbOperationBase.query(QBES_TABLE,
				null, (new StringBuilder()).append(COL_QBE_ID)
						.append("=?").toString(),
				(new String[] { qbebase.getId() }), null, null, null);
		long l;
		if (cursor.getCount() > 0)
			l = mCachedDbOperationBase.update(QBES_TABLE,
					contentvalues, (new StringBuilder()).append(COL_QBE_ID)
							.append("=?").toString(),
					(new String[] { qbebase.getId() }));
		else
			l = mCachedDbOperationBase.insert(QBES_TABLE,
					null, contentvalues);
		cursor.close();
		// type 2: extension
		if (l >= 0L && qbebase.getType() == 2) {
			QbeObjectFactory factory = QbeObjectFactory.getInstance();
			QbeExtension ext = factory.castToQbeExtension(qbebase);
			if (ext != null)
				l = updateExtensionState(ext.getId(), ext.isEnabled());
		}
		return l >= 0L;
	}

	/**
	 * Returns an empty array rather than null when the table has no rows. An extension with no
	 * ExtensionStates row loads as disabled, because isExtensionEnabled returns false, even though
	 * a new QbeExtension starts enabled.
	 */
	public QbeBase[] getAllQbes() {
		
		Cursor cursor = mCachedDbOperationBase.query(QBES_TABLE,
				null, null, null, null, null, null);
		int i = cursor.getCount();
		if (i <= 0) {
			cursor.close();
			return new QbeBase[0];
		} else {
			cursor.moveToFirst();
			QbeBase aqbebase[] = new QbeBase[i];
			for (int j = 0; j < i; j++) {
				aqbebase[j] = QbeObjectFactory
						.getInstance().createQbeObject(cursor.getString(0),
								cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getInt(4),
								cursor.getInt(5));
				if (aqbebase[j].getType() == 2) {
					QbeObjectFactory factory = QbeObjectFactory.getInstance();
					QbeExtension ext = factory
							.castToQbeExtension(aqbebase[j]);
					if (ext != null)
						ext.setEnable(isExtensionEnabled(ext.getId()));
				}
				cursor.moveToNext();
			}

			cursor.close();
			return aqbebase;
		}
	}

	/**
	 * l starts at -1, so an id with no row returns false. The type is read before the delete
	 * because the row is gone afterwards. For an extension with no state row, l keeps the result
	 * of the first delete.
	 */
	public boolean removeQbe(String s) {
		long l = -1L;
		Cursor cursor = mCachedDbOperationBase.query(QBES_TABLE,
				null, (new StringBuilder()).append(COL_QBE_ID).append("=?")
						.toString(), (new String[] { s }), null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int i = cursor.getInt(4);
			l = mCachedDbOperationBase.delete(QBES_TABLE,
					(new StringBuilder()).append(COL_QBE_ID).append("=?")
							.toString(), (new String[] { s }));
			if (l >= 0L && i == 2) {
				Cursor cursor2 = mCachedDbOperationBase.query(
						EXTENSIONS_STATE_TABLE, null, (new StringBuilder())
								.append(COL_EXTENSION_ID).append("=?")
								.toString(), (new String[] { s }), null, null,
						null);
				if (cursor2.getCount() > 0)
					l = mCachedDbOperationBase.delete(
							EXTENSIONS_STATE_TABLE, (new StringBuilder())
									.append(COL_EXTENSION_ID).append("=?")
									.toString(), (new String[] { s }));
				cursor2.close();
			}
		}
		cursor.close();
		return l >= 0L;

	}

	/**
	 * Stores the flag as 1 or 0 and returns the raw result of the update or insert. addQbe checks
	 * that result; StateSaver discards it.
	 */
	public long updateExtensionState(String s, boolean flag) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(COL_EXTENSION_ID, s);
		contentvalues.put(COL_EXTENSION_ENABLED, flag ? 1 : 0);
		Cursor cursor = mCachedDbOperationBase.query(
				EXTENSIONS_STATE_TABLE, null, (new StringBuilder())
						.append(COL_EXTENSION_ID).append("=?").toString(),
				(new String[] { s }), null, null, null);
		long l;
		if (cursor.getCount() > 0)
			l = mCachedDbOperationBase.update(EXTENSIONS_STATE_TABLE,
					contentvalues, (new StringBuilder()).append(
							COL_EXTENSION_ID).append("=?").toString(),
					(new String[] { s }));
		else
			l = mCachedDbOperationBase
					.insert(EXTENSIONS_STATE_TABLE, null, contentvalues);
		cursor.close();
		return l;
	}

	/**
	 * Tables are created only when they are absent, so existing data survives. When the open
	 * fails, the error is logged and no table creation is attempted.
	 */
	public QbeDatabase(String s) {
		mCachedDbOperationBase = null;
		mDbPath = s;
		mCachedDbOperationBase = DBOperationBase
				.getInstance();
		if (!mCachedDbOperationBase.OpenDB(mDbPath))
			Log.e(TAG, (new StringBuilder()).append(
					"failed to open database ").append(mDbPath).toString());
		else {
			if (!mCachedDbOperationBase.existTable(QBES_TABLE))
				if (!mCachedDbOperationBase
						.execSQL(SQL_CREATE_QBE_TABLE_STATEMENT))
					Log.e(TAG, (new StringBuilder())
							.append("failed to create table ")
							.append(QBES_TABLE).append(" in database ")
							.append(mDbPath).toString());
			if (!mCachedDbOperationBase.existTable(EXTENSIONS_STATE_TABLE))
				if (!mCachedDbOperationBase
						.execSQL(SQL_CREATE_EXTENSION_STATE_TABLE))
					Log.e(TAG, (new StringBuilder())
							.append("failed to create table ")
							.append(EXTENSIONS_STATE_TABLE)
							.append(" in database ").append(mDbPath)
							.toString());
		}
	}
}
