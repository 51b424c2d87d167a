/*
 * Persists download tasks in the download table and rebuilds DownloadTask2 objects from its rows.
 * insertTask stores the new row id on the task via setType, and updateTask finds the row again
 * through getType, so a task must be inserted before it can be updated. Every read goes through
 * readTasks, which builds a task from each row and closes the cursor. The constructor creates the
 * table and its url/filename index, and must run before the static methods.
 */
package com.tencent.qube.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.qube.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

public final class DownloadTable
{
  public DownloadTable()
  {
    // Any schema version other than 14 drops the table and index; execSql logs and ignores
    // failures, such as dropping an index that went away with its table.
    if (QubeDatabase.getInstance().getVersion() != 14)
    {
      QubeDatabase.getInstance().execSql("DROP TABLE download;");
      QubeDatabase.getInstance().execSql("DROP INDEX url_fileName_index;");
    }
    if (!QubeDatabase.getInstance().hasTable("download"))
    {
      QubeDatabase.getInstance().execSql("CREATE TABLE download (id INTEGER PRIMARY KEY autoincrement, url TEXT, filename TEXT, filefolderpath TEXT, totalsize LONG, downloadsize LONG, status BYTE, supportresume INTEGER, createdate INTEGER, donedate INTEGER, referer TEXT DEFAULT '', flag INTEGER DEFAULT 0, exupdatestatus BYTE, tasktype INTEGER);");
      QubeDatabase.getInstance().execSql("CREATE INDEX url_fileName_index on download (url, filename);");
    }
  }

  /**
   * Returns null when no row has that id. The first cursor only supplies the row count; readTasks
   * closes the second one.
   */
  public static DownloadTask2 getTaskById(int id)
  {
    String selection = "id=" + id;
    Cursor cursor = QubeDatabase.getInstance().query2("download", selection);
    DownloadTask2 task;
    if (cursor.getCount() > 0)
    {
      List tasks = readTasks(QubeDatabase.getInstance().query2("download", selection));
      task = (DownloadTask2)tasks.get(0);
      cursor.close();
    }
    else
    {
      if (!cursor.isClosed())
        cursor.close();
      task = null;
    }
    return task;
  }

  /**
   * The url is bound as an argument. When several rows match, the first row the query returns is
   * used, and null means no match.
   */
  public static DownloadTask2 getTaskByUrl(String url)
  {
    DownloadTask2 task = null;
    Cursor cursor = QubeDatabase.getInstance().queryWithArgs("download", "url=?", new String[] { url });
    List tasks = readTasks(cursor);
    if ((tasks != null) && (tasks.size() > 0))
      task = (DownloadTask2)tasks.get(0);
    return task;
  }

  /**
   * Lists rows whose status is anything but 3, the value getCompletedTasks selects, and whose
   * tasktype is 0, oldest createdate first. tasktype holds what getRetries() returned at the last
   * insert or update.
   */
  public static List getPendingTasks()
  {
    String selection = "status!=3 AND tasktype=" + 0;
    Cursor cursor = QubeDatabase.getInstance().queryOrdered("download", selection, "createdate ASC");
    return readTasks(cursor);
  }

  // Reads every row into a task and closes the cursor
  private static List readTasks(Cursor cursor)
  {
    LinkedList tasks = new LinkedList();
    if (cursor == null)
      return tasks;
    // This first move only tests for at least one row; the loop below positions the cursor
    // explicitly, so row 0 is still read.
    if (!cursor.moveToNext())
    {
      cursor.close();
      return tasks;
    }
    try
    {
      for (int i = 0; i < cursor.getCount(); i++)
      {
        cursor.moveToPosition(i);
        int idColumn = cursor.getColumnIndexOrThrow("id");
        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int urlColumn = cursor.getColumnIndexOrThrow("url");
        int fileNameColumn = cursor.getColumnIndexOrThrow("filename");
        int folderColumn = cursor.getColumnIndexOrThrow("filefolderpath");
        int downloadSizeColumn = cursor.getColumnIndexOrThrow("downloadsize");
        int totalSizeColumn = cursor.getColumnIndexOrThrow("totalsize");
        int resumeColumn = cursor.getColumnIndexOrThrow("supportresume");
        int doneDateColumn = cursor.getColumnIndexOrThrow("donedate");
        int refererColumn = cursor.getColumnIndexOrThrow("referer");
        int flagColumn = cursor.getColumnIndexOrThrow("flag");
        int updateStatusColumn = cursor.getColumnIndexOrThrow("exupdatestatus");
        // supportresume is stored as 1 or 0 and read back as a boolean; createdate and tasktype
        // are not restored on the task.
        DownloadTask2 task = new DownloadTask2(cursor.getInt(idColumn), (byte)cursor.getInt(statusColumn), cursor.getString(urlColumn), cursor.getString(fileNameColumn), cursor.getString(folderColumn), cursor.getLong(downloadSizeColumn), cursor.getLong(totalSizeColumn), cursor.getInt(resumeColumn) == 1, cursor.getLong(doneDateColumn), cursor.getString(refererColumn), cursor.getInt(flagColumn));
        task.setStatusCode(cursor.getInt(updateStatusColumn));
        tasks.add(task);
      }
    }
    catch (Exception e)
    {
      // A failing row ends the loop, and the tasks read before it are still returned.
      LogUtil.error("QubeHistoryDBHelper", e.getMessage());
    }
    finally
    {
      cursor.close();
    }
    return tasks;
  }

  /**
   * A null where clause removes every row; returns false when the table was already empty.
   */
  public static boolean deleteAllTasks()
  {
    return QubeDatabase.getInstance().deleteWithArgs("download", null, null) > 0;
  }

  public static boolean deleteTask(int id)
  {
    String selection = "id=?";
    String[] args = new String[] { String.valueOf(id) };
    return QubeDatabase.getInstance().deleteWithArgs("download", selection, args) > 0;
  }

  /**
   * Returns true only when the task is non-null, not running, and the insert produced a row id.
   * For example, an insert returning 7 leaves getType() at 7, which updateTask then uses in its
   * id=? match.
   */
  public static boolean insertTask(DownloadTask2 task)
  {
    boolean inserted = false;
    // Only tasks for which isRunning() is false are written; a stopped task keeps its last row.
    if ((task != null) && (!task.isRunning()))
    {
      ContentValues values = new ContentValues();
      values.put("url", task.getPath());
      values.put("filename", task.getFileName());
      values.put("filefolderpath", task.getSaveDir());
      values.put("totalsize", Long.valueOf(task.getTotalBytes()));
      values.put("downloadsize", Long.valueOf(task.getDownloadedBytes()));
      values.put("status", Byte.valueOf(task.errorCode));
      values.put("supportresume", Integer.valueOf(task.isResumable() ? 1 : 0));
      // createdate and donedate get the same timestamp, which also becomes the task's start time
      // when the insert succeeds.
      long now = System.currentTimeMillis();
      values.put("createdate", Long.valueOf(now));
      values.put("donedate", Long.valueOf(now));
      values.put("referer", task.getUserAgent());
      values.put("flag", Integer.valueOf(task.getPriority()));
      values.put("exupdatestatus", Integer.valueOf(task.getStatusCode()));
      values.put("tasktype", Integer.valueOf(task.getRetries()));
      int id = QubeDatabase.getInstance().insert2("download", values);
      String message = "New insert task id - " + id;
      LogUtil.flush();
      if (id >= 0)
      {
        task.setType(id);
        task.setStartTime(now);
        inserted = true;
      }
    }
    return inserted;
  }

  public static List getCompletedTasks()
  {
    String selection = "status=3 AND tasktype=" + 0;
    Cursor cursor = QubeDatabase.getInstance().queryOrdered("download", selection, "donedate DESC");
    return readTasks(cursor);
  }

  /**
   * Writes status 6 to the row with this id and reports whether a row matched; no other column
   * changes.
   */
  public static boolean markTaskFailed(int id)
  {
    ContentValues values = new ContentValues();
    values.put("status", Byte.valueOf((byte)6));
    String selection = "id=?";
    String[] args = new String[] { String.valueOf(id) };
    return QubeDatabase.getInstance().updateWithArgs("download", values, selection, args) > 0;
  }

  /**
   * Overwrites every column except createdate on the row whose id equals task.getType(). Returns
   * false for a null or running task, or when no row matched, for example a task whose insert
   * never succeeded.
   */
  public static boolean updateTask(DownloadTask2 task)
  {
    boolean updated = false;
    if ((task != null) && (!task.isRunning()))
    {
      String url = task.getPath();
      String fileName = task.getFileName();
      ContentValues values = new ContentValues();
      values.put("url", url);
      values.put("filename", fileName);
      values.put("filefolderpath", task.getSaveDir());
      values.put("totalsize", Long.valueOf(task.getTotalBytes()));
      values.put("downloadsize", Long.valueOf(task.getDownloadedBytes()));
      values.put("status", Byte.valueOf(task.errorCode));
      values.put("supportresume", Integer.valueOf(task.isResumable() ? 1 : 0));
      values.put("referer", task.getUserAgent());
      values.put("flag", Integer.valueOf(task.getPriority()));
      values.put("exupdatestatus", Integer.valueOf(task.getStatusCode()));
      values.put("tasktype", Integer.valueOf(task.getRetries()));
      // donedate and the task's start time are set to the same moment; the start time changes even
      // if the update below matches no row.
      long now = System.currentTimeMillis();
      values.put("donedate", Long.valueOf(now));
      values.put("tasktype", Integer.valueOf(task.getRetries()));
      task.setStartTime(now);
      if (QubeDatabase.getInstance().updateWithArgs("download", values, "id=?", new String[] { String.valueOf(task.getType()) }) > 0)
        updated = true;
    }
    return updated;
  }
}
