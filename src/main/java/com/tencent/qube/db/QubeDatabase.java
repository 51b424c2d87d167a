/*
 * Wraps one SQLite database, smtt_database at schema version 14, behind a lazily created singleton
 * that the table classes reach through getInstance. It creates no tables itself: onCreate is empty
 * and onUpgrade only records the old version. Each table class compares getVersion() with 14 to
 * decide whether to drop and recreate its own table. Write helpers return row ids or counts; query
 * helpers return open cursors that the caller must close.
 */
package com.tencent.qube.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.QubeApplication;

import java.util.HashMap;

public final class QubeDatabase extends SQLiteOpenHelper
{
  private static QubeDatabase instance = null;
  // Never filled; the lookups after each write have no effect
  private HashMap tableCache = null;
  // Old schema version passed to onUpgrade, 0 when no upgrade ran
  private int dbVersion = 0;

  /**
   * The version 14 passed here is what makes SQLiteOpenHelper call onUpgrade when an older file is
   * opened.
   */
  private QubeDatabase(Context context, String name)
  {
    super(context, name, null, 14);
    if (this.tableCache == null)
      this.tableCache = new HashMap();
  }

  /**
   * Built on first use from the application context, so the application object must exist by then.
   */
  protected static QubeDatabase getInstance()
  {
    if (instance == null)
      instance = new QubeDatabase(QubeApplication.getInstance().getApplicationContext(), "smtt_database");
    return instance;
  }

  private static boolean tableExists(SQLiteDatabase db, String tableName)
  {
    String sql = "select count(name) from sqlite_master where type='table' and name=?;";
    boolean exists = false;
    Cursor cursor = null;
    try
    {
      cursor = db.rawQuery(sql, new String[] { tableName });
      // count(name) always yields exactly one row, holding the number of tables with that name;
      // any error leaves the answer false.
      cursor.moveToNext();
      int count = cursor.getInt(0);
      if (count > 0)
        exists = true;
    }
    catch (Exception e)
    {
      LogUtil.logThrowable("QubeDBHelper", e);
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return exists;
  }

  /**
   * dbVersion is set only when a getWritableDatabase call first opens an older file and triggers
   * onUpgrade, so before that this reports 14.
   */
  public final int getVersion()
  {
    return this.dbVersion == 0 ? 14 : this.dbVersion;
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    this.dbVersion = oldVersion;
  }

  /**
   * Returns the row id from SQLiteDatabase.insert narrowed to int, or -1 on failure.
   */
  protected final int insert2(String table, ContentValues values)
  {
    SQLiteDatabase db = getWritableDatabase();
    int id = (int)db.insert(table, "Null", values);
    if (id != -1)
      this.tableCache.get(table);
    return id;
  }

  /**
   * The where clause is used as given with no bound arguments, so callers splice values into it.
   */
  protected final int update2(String table, ContentValues values, String whereClause)
  {
    SQLiteDatabase db = getWritableDatabase();
    int count = db.update(table, values, whereClause, null);
    this.tableCache.get(table);
    return count;
  }

  protected final int updateWithArgs(String table, ContentValues values, String whereClause, String[] whereArgs)
  {
    SQLiteDatabase db = getWritableDatabase();
    int count = db.update(table, values, whereClause, whereArgs);
    this.tableCache.get(table);
    return count;
  }

  protected final int delete2(String table, String whereClause)
  {
    SQLiteDatabase db = getWritableDatabase();
    int count = db.delete(table, whereClause, null);
    this.tableCache.get(table);
    return count;
  }

  protected final int deleteWithArgs(String table, String whereClause, String[] whereArgs)
  {
    SQLiteDatabase db = getWritableDatabase();
    int count = db.delete(table, whereClause, whereArgs);
    this.tableCache.get(table);
    return count;
  }

  protected final synchronized Cursor rawQuery2(String sql)
  {
    Cursor cursor = null;
    SQLiteDatabase db = getWritableDatabase();
    cursor = db.rawQuery(sql, null);
    return cursor;
  }

  protected final synchronized Cursor query2(String table, String selection)
  {
    return queryWithLimit(table, selection, null, null);
  }

  protected final synchronized Cursor queryOrdered(String table, String selection, String orderBy)
  {
    return queryWithLimit(table, selection, orderBy, null);
  }

  /**
   * limit also accepts SQLite's "offset,count" form; for example, "100,1" returns only the 101st
   * row.
   */
  protected final synchronized Cursor queryWithLimit(String table, String selection, String orderBy, String limit)
  {
    Cursor cursor = null;
    SQLiteDatabase db = getWritableDatabase();
    cursor = db.query(false, table, new String[] { "*" }, selection, null, null, null, orderBy, limit);
    return cursor;
  }

  protected final synchronized Cursor queryWithArgs(String table, String selection, String[] selectionArgs)
  {
    Cursor cursor = null;
    SQLiteDatabase db = getWritableDatabase();
    cursor = db.query(table, null, selection, selectionArgs, null, null, null);
    return cursor;
  }

  /**
   * Failures are logged and swallowed, which lets the table constructors issue drops for tables or
   * indexes that may not exist.
   */
  protected final void execSql(String sql)
  {
    try
    {
      SQLiteDatabase db = getWritableDatabase();
      db.execSQL(sql);
    }
    catch (Exception e)
    {
      LogUtil.error("QubeDBHelper", e.getMessage());
    }
  }

  protected final boolean hasTable(String tableName)
  {
    return tableExists(getWritableDatabase(), tableName);
  }

  protected final void clearTable(String table)
  {
    // Uses the static instance, which is this object whenever it was reached through getInstance.
    QubeDatabase database = instance;
    String sql = "DELETE FROM " + table + ";";
    try
    {
      SQLiteDatabase db = database.getWritableDatabase();
      db.execSQL(sql);
    }
    catch (Exception e)
    {
      LogUtil.error("QubeDBHelper", e.getMessage());
    }
    this.tableCache.get(table);
  }
}
