/*
 * Gives the process one lazily opened SQLite database, created through DatabaseHelper with the
 * context from ContextHolder, plus thin helpers for counting, inserting, updating, querying and
 * running SQL. Every call goes through getDatabase, which creates the helper on first use and
 * returns the writable database. Table names are pasted into SQL text as they are, so callers must
 * pass plain identifiers.
 */
package com.tencent.smtt.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.smtt.webkit.ContextHolder;

public final class PrivateDatabase {
    private static int nameCounter = 0;
    private DatabaseHelper helper;
    private static PrivateDatabase instance = null;
    private static String dbName = "smtt_webviewPrivate.db";

    private PrivateDatabase() {
    }

    private synchronized Cursor rawQuery(String sql) {
        return getDatabase().rawQuery(sql, null);
    }

    private SQLiteDatabase getDatabase() {
        if (this.helper == null) {
            String data_base_name = dbName;
            // retry with a numbered name until the helper can be created
            while (true) {
                try {
                    this.helper = new DatabaseHelper(this, ContextHolder.getInstance().getContext(), data_base_name);
                    break;
                } catch (Exception ex) {
                    data_base_name = dbName + (nameCounter++);
                }
            }
        }
        return this.helper.getWritableDatabase();
    }

    public static PrivateDatabase getInstance() {
        if (instance == null) {
            instance = new PrivateDatabase();
        }
        return instance;
    }

    private static boolean tableExists(SQLiteDatabase database, String tableName) {
        boolean exists = false;
        Cursor cursor = null;
        String sql = "select 1 from sqlite_master where type='table' and name=?;";
        try {
            cursor = database.rawQuery(sql, new String[]{tableName});
            // Any row from sqlite_master means the table exists; the cursor is closed on both the
            // normal path and the throwing path.
            if (cursor.moveToNext()) {
                exists = true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    private synchronized Cursor queryTable(String tableName, String whereClause) {
        return getDatabase().query(false, tableName, new String[]{"*"}, whereClause, null, null, null, null, null);
    }

    public final int getVersion() {
        return this.getDatabase().getVersion();
    }

    public final int countRows(String tableName) {
        int count;
        int result = 0;
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select count(1) from ");
            sql.append(tableName);
            sql.append(";");
            cursor = rawQuery(sql.toString());
            // A result with no row counts as 0.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
            result = count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final int insert(String table, ContentValues values) {
        // "Null" is the null-column hack: when values is empty, SQLite gets an explicit NULL for a
        // column of that name. The row id is cast to int, and -1 signals failure.
        return (int) getDatabase().insert(table, "Null", values);
    }

    public final int update(String tableName, ContentValues values, String whereClause) {
        // No bind arguments are passed, so the where clause must be complete SQL; null updates
        // every row. Returns the number of rows changed.
        return getDatabase().update(tableName, values, whereClause, null);
    }

    /**
     * Returns all columns of the matching rows, and the caller must close the cursor.
     */
    public final synchronized Cursor query(String table, String whereClause) {
        return queryTable(table, whereClause);
    }

    public final void execSql(String sql) {
        try {
            getDatabase().execSQL(sql);
        } catch (Exception ex) {
            // Failures are printed and swallowed, so the caller cannot tell whether the statement
            // ran.
            ex.printStackTrace();
        }
    }

    public final boolean hasTable(String tableName) {
        return tableExists(getDatabase(), tableName);
    }
}
