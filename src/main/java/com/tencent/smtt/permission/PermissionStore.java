package com.tencent.smtt.permission;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.smtt.util.PrivateDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Permission answers the user asked to remember, per origin, kept in the private database. A
 * later answer for the same origin and permission replaces the earlier one.
 */
public final class PermissionStore {
    private static final String TABLE = "smtt_permission";
    private static PermissionStore instance = null;

    private PermissionStore() {
    }

    public static synchronized PermissionStore getInstance() {
        if (instance == null) {
            instance = new PermissionStore();
        }
        return instance;
    }

    private PrivateDatabase getDatabase() {
        PrivateDatabase database = PrivateDatabase.getInstance();
        if (!database.hasTable(TABLE)) {
            // Created on first use. The unique constraint with "on conflict replace" is what makes
            // a later answer replace the earlier one.
            database.execSql("create table " + TABLE + " (origin text, permission text, granted integer,"
                    + " unique (origin, permission) on conflict replace);");
        }
        return database;
    }

    /**
     * Throws when nothing is stored for the permission, or the database cannot be read.
     */
    public final boolean isGranted(String origin, String permission) throws PermissionException {
        Boolean granted;
        try {
            // Reads every row for the origin. A runtime failure of the database is reported as a
            // PermissionException.
            granted = (Boolean) getRecords(origin).get(permission);
        } catch (RuntimeException e) {
            throw new PermissionException();
        }
        // Throwing here lets callers tell "never answered" apart from "denied".
        if (granted == null) {
            throw new PermissionException();
        }
        return granted.booleanValue();
    }

    public final synchronized void setGranted(String origin, String permission, boolean granted) {
        ContentValues values = new ContentValues();
        values.put("origin", origin);
        values.put("permission", permission);
        // Stored as 1 or 0. Any nonzero value reads back as granted.
        values.put("granted", granted ? 1 : 0);
        getDatabase().insert(TABLE, values);
    }

    /**
     * Permission name to Boolean answer, for the origin.
     */
    public final synchronized Map getRecords(String origin) {
        Map records = new HashMap();
        Cursor cursor = getDatabase().query(TABLE, null);
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position, in the order of the create statement: origin,
                // permission, granted. The origin must match exactly, including case.
                if (cursor.getString(0).equals(origin)) {
                    records.put(cursor.getString(1), Boolean.valueOf(cursor.getInt(2) != 0));
                }
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
