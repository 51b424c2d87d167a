/*
 * Opens the private database file at schema version 10. onCreate and onUpgrade are empty, so no
 * tables are created here and a version change leaves existing data as it is.
 */
package com.tencent.smtt.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {
    final PrivateDatabase owner;

    public DatabaseHelper(PrivateDatabase owner, Context context, String name) {
        super(context, name, null, 10);
        this.owner = owner;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
