/*
 * Keeps browsing history in smtt_history, one row per visit with title, URL, an app id and a
 * DATETIME timestamp, and turns rows into HistoryItem objects through readHistoryItem. The
 * time-based query and delete take their bounds as (endTime, startTime) and select the half-open
 * range startTime <= DATETIME < endTime, with 0 leaving a side open. trimHistory keeps the table
 * to about the 100 newest entries. Most methods catch and log database errors instead of throwing.
 * The constructor creates the table and URL index and must run first.
 */
package com.tencent.qube.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.qube.engine.history.HistoryItem;
import com.tencent.qube.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class HistoryTable
{
  public HistoryTable()
  {
    if (QubeDatabase.getInstance().getVersion() != 14)
    {
      QubeDatabase.getInstance().execSql("DROP TABLE IF EXISTS smtt_history;");
      QubeDatabase.getInstance().execSql("DROP INDEX HISTORY_URL_INDEX;");
    }
    if (!QubeDatabase.getInstance().hasTable("smtt_history"))
    {
      QubeDatabase.getInstance().execSql("CREATE TABLE smtt_history ( ID INTEGER PRIMARY KEY autoincrement, NAME TEXT, URL TEXT, APP_ID TEXT ,DATETIME INTEGER);");
      QubeDatabase.getInstance().execSql("CREATE INDEX HISTORY_URL_INDEX ON smtt_history (URL);");
    }
  }

  /**
   * An id of 0 is ignored and returns 0. Otherwise it returns the number of rows changed, which is
   * also 0 when the update throws.
   */
  public static int updateTimeById(int id, long time)
  {
    int count = 0;
    if (id != 0)
    {
      try
      {
        String selection = "ID='" + id + "'";
        ContentValues values = new ContentValues();
        values.put("DATETIME", Long.valueOf(time));
        count = QubeDatabase.getInstance().update2("smtt_history", values, selection);
      }
      catch (Exception e)
      {
        LogUtil.error("QubeHistoryDBHelper", e.getMessage());
      }
    }
    return count;
  }

  /**
   * Renames every row with this URL, not only the newest, and returns how many changed; a null url
   * or name changes nothing.
   */
  public static int updateNameByUrl(String url, String name)
  {
    int count = 0;
    if ((url != null) && (name != null))
    {
      try
      {
        String selection = "URL=?";
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        count = QubeDatabase.getInstance().updateWithArgs("smtt_history", values, selection, new String[] { url });
      }
      catch (Exception e)
      {
        LogUtil.error("QubeHistoryDBHelper", e.getMessage());
      }
    }
    return count;
  }

  /**
   * Returns -1 without touching the database when url is null; a null name is stored as an empty
   * string.
   */
  public static int insertHistory(String name, String url, String appId, long time)
  {
    int id;
    if (url != null)
    {
      ContentValues values = new ContentValues();
      values.put("NAME", name == null ? "" : name);
      values.put("URL", url);
      values.put("DATETIME", Long.valueOf(time));
      values.put("APP_ID", appId);
      id = QubeDatabase.getInstance().insert2("smtt_history", values);
    }
    else
    {
      id = -1;
    }
    return id;
  }

  private static HistoryItem readHistoryItem(Cursor cursor)
  {
    HistoryItem historyItem = null;
    try
    {
      // The item exists before any column is read, so a failure below returns a partly filled item
      // rather than null.
      historyItem = new HistoryItem();
      historyItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
      String name = cursor.getString(cursor.getColumnIndexOrThrow("NAME"));
      historyItem.setTitle(name);
      String url = cursor.getString(cursor.getColumnIndexOrThrow("URL"));
      historyItem.setUrl(url);
      long time = cursor.getLong(cursor.getColumnIndexOrThrow("DATETIME"));
      historyItem.setLastVisitTime(time);
      // getColumnIndex gives -1 when the cursor has no APP_ID column, and in that case the note is
      // left unset.
      int appIdColumn = cursor.getColumnIndex("APP_ID");
      if (appIdColumn >= 0)
      {
        String appId = cursor.getString(appIdColumn);
        historyItem.setNote(appId);
      }
    }
    catch (Exception e)
    {
      LogUtil.error("QubeHistoryDBHelper", e.getMessage());
    }
    return historyItem;
  }

  // A bound of 0 means that side of the time range is open
  public static List queryHistory(long endTime, long startTime)
  {
    ArrayList items = new ArrayList();
    Cursor cursor = null;
    try
    {
      // With both bounds 0 no query runs and the result is empty. For example, endTime 5000 and
      // startTime 1000 select 1000 <= DATETIME < 5000, newest first.
      if ((endTime == 0L) && (startTime > 0L))
        cursor = QubeDatabase.getInstance().queryOrdered("smtt_history", "DATETIME>=" + startTime, "DATETIME DESC");
      else if ((endTime > 0L) && (startTime > 0L))
        cursor = QubeDatabase.getInstance().queryOrdered("smtt_history", "DATETIME>=" + startTime + " AND DATETIME<" + endTime, "DATETIME DESC");
      else if ((endTime > 0L) && (startTime == 0L))
        cursor = QubeDatabase.getInstance().queryOrdered("smtt_history", "DATETIME<" + endTime, "DATETIME DESC");
      while ((cursor != null) && (cursor.moveToNext()))
      {
        HistoryItem historyItem = readHistoryItem(cursor);
        items.add(historyItem);
      }
    }
    catch (Exception e)
    {
      LogUtil.error("QubeHistoryDBHelper", e.getMessage());
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return items;
  }

  public static void trimHistory()
  {
    Cursor cursor = null;
    try
    {
      QubeDatabase database = QubeDatabase.getInstance();
      // The 101st newest entry: it and everything older gets deleted
      cursor = database.queryWithLimit("smtt_history", null, "DATETIME DESC", 100 + ",1");
      // With 100 rows or fewer there is no 101st row and nothing is deleted. Because the delete
      // uses <=, rows among the newest 100 that share the 101st row's DATETIME are removed too;
      // with 150 distinct times, 50 rows are removed.
      if ((cursor != null) && (cursor.moveToNext()))
      {
        String selection = "DATETIME<=?";
        String[] args = new String[1];
        args[0] = String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("DATETIME")));
        QubeDatabase.getInstance().deleteWithArgs("smtt_history", selection, args);
      }
    }
    catch (Exception e)
    {
      LogUtil.error("QubeHistoryDBHelper", e.getMessage());
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  public static void deleteHistoryById(int id)
  {
    // An id of 0 is skipped; any other id is deleted without reporting whether a row matched.
    if (id != 0)
    {
      try
      {
        String selection = "ID='" + id + "'";
        QubeDatabase.getInstance().delete2("smtt_history", selection);
      }
      catch (Exception e)
      {
        LogUtil.error("QubeHistoryDBHelper", e.getMessage());
      }
    }
  }

  public static void deleteHistoryInRange(long endTime, long startTime)
  {
    // When both bounds are 0 the selection stays empty, and SQLiteDatabase.delete treats an empty
    // where clause like none, removing every row.
    String selection = "";
    if ((endTime == 0L) && (startTime > 0L))
      selection = "DATETIME >= " + startTime;
    else if ((endTime > 0L) && (startTime > 0L))
      selection = "DATETIME >= " + startTime + " AND DATETIME < " + endTime;
    else if ((endTime > 0L) && (startTime == 0L))
      selection = "DATETIME < " + endTime;
    QubeDatabase.getInstance().delete2("smtt_history", selection);
  }

  public static void clearHistory()
  {
    QubeDatabase.getInstance().clearTable("smtt_history");
  }
}
