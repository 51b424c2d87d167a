/*
 * Stores crash reports in the smtt_crash table of the shared QubeDatabase and reads them back as
 * CrashItem objects. The constructor must run before the static methods, because it creates the
 * table when it is absent and first drops it when getVersion() reports a schema other than 14.
 */
package com.tencent.qube.db;

import OPT.CrashItem;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public final class CrashTable
{
  public CrashTable()
  {
    // execSql logs and swallows a failed drop, so a missing table does not stop the creation
    // below.
    if (QubeDatabase.getInstance().getVersion() != 14)
      QubeDatabase.getInstance().execSql("DROP TABLE smtt_crash;");
    if (!QubeDatabase.getInstance().hasTable("smtt_crash"))
      QubeDatabase.getInstance().execSql("CREATE TABLE smtt_crash ( id INTEGER PRIMARY KEY autoincrement, datetime TEXT, type TEXT ,message TEXT);");
  }

  /**
   * Returns the new row id from insert2, or -1 when the insert fails.
   */
  public static int insertCrash(String dateTime, String type, String message)
  {
    ContentValues values = new ContentValues();
    values.put("datetime", dateTime);
    values.put("type", type);
    values.put("message", message);
    return QubeDatabase.getInstance().insert2("smtt_crash", values);
  }

  // Returns null when the table holds no rows
  public static ArrayList getCrashes()
  {
    Cursor cursor = QubeDatabase.getInstance().rawQuery2("SELECT * FROM smtt_crash");
    ArrayList crashes;
    if (cursor.getCount() > 0)
    {
      crashes = new ArrayList();
      // Only type and message are copied; the id and datetime columns are not read.
      while (cursor.moveToNext())
      {
        CrashItem crashItem = new CrashItem();
        crashItem.setExType(cursor.getString(cursor.getColumnIndex("type")));
        crashItem.setExDetail(cursor.getString(cursor.getColumnIndex("message")));
        crashes.add(crashItem);
      }
    }
    else
    {
      crashes = null;
    }
    if (cursor != null)
      cursor.close();
    return crashes;
  }

  public static void clearCrashes()
  {
    QubeDatabase.getInstance().clearTable("smtt_crash");
  }
}
