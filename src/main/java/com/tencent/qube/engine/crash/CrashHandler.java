/*
 * Installs itself as the process-wide uncaught exception handler and turns each crash into a
 * toast, an appended entry in a log file on external storage, and a CrashTable row before killing
 * the process. The constructor swaps the handlers, getLogFile resolves the log file, and
 * uncaughtException drives the sequence: save open window URLs, start the toast thread, format the
 * report, write it, store it, then exit. CrashManager.checkLastCrash later reads the stored rows
 * and uploads them.
 */
package com.tencent.qube.engine.crash;

import android.content.Context;
import android.os.Process;

import com.tencent.qube.db.CrashTable;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  Context context = null;
  private Thread.UncaughtExceptionHandler defaultHandler = null;
  private CrashTable reporter = null;

  public CrashHandler(Context ctx)
  {
    this.context = ctx;
    // The previous handler is captured before this one is installed; in the reverse order this
    // field would hold this instance, and the null-throwable path would call itself.
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  /**
   * Returns qube_crash.log inside the log directory, creating the directory (mkdir makes only one
   * level) and the file as needed; returns null when external storage is not ready or the file
   * cannot be created, and the caller then skips the file write.
   */
  private static File getLogFile()
  {
    if (!FileUtils2.isExternalStorageReady())
      return null;
    File logDir = FileUtils2.getLogDir();
    if (!logDir.exists())
      logDir.mkdir();
    File logFile = new File(logDir.getAbsolutePath() + "/" + "qube_crash.log");
    if (!logFile.exists())
    {
      try
      {
        logFile.createNewFile();
      }
      catch (IOException e)
      {
        LogUtil.error("QubeCrashHandler", e.getMessage());
        return null;
      }
    }
    return logFile;
  }

  public final CrashTable getReporter()
  {
    if (this.reporter == null)
      this.reporter = new CrashTable();
    return this.reporter;
  }

  /**
   * Runs on the crashing thread. Only a null throwable leaves i at 0, which hands off to the
   * previous handler when one exists; any other case ends with the process being killed.
   */
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    EngineManager.getInstance().getPluginManager();
    // Open window URLs are saved first so the next launch can offer to reopen them through
    // checkLastCrash.
    CrashManager.saveWindowUrls();
    int i;
    if (throwable == null)
    {
      i = 0;
    }
    else
    {
      throwable.printStackTrace();
      // Toast needs a Looper thread, so it runs separately while this thread keeps writing the
      // report.
      new CrashToastThread(this, throwable).start();
      String str1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
      String str2 = EngineManager.getInstance().getWupManager().getGuid();
      String str3 = EngineManager.getInstance().getWupManager().getQUA();
      String str4 = throwable.getClass().getName();
      // Captures the full stack trace, causes included, as text for both the log file and the
      // database row.
      StringWriter stackWriter = new StringWriter();
      PrintWriter printer = new PrintWriter(stackWriter);
      throwable.printStackTrace(printer);
      String str5 = stackWriter.toString();
      try
      {
        printer.close();
        stackWriter.close();
      }
      catch (IOException e)
      {
        LogUtil.error("QubeCrashHandler", e.getMessage());
      }
      File logFile = getLogFile();
      if (logFile != null)
      {
        FileWriter writer = null;
        try
        {
          // Append mode adds one record per crash: TIME, GUID, QUA, TYPE and MSG lines followed by
          // a blank line, with a null GUID or QUA written as empty.
          writer = new FileWriter(logFile, true);
          writer.write("TIME:");
          writer.write(str1);
          writer.write("\nGUID:");
          writer.write(str2 == null ? "" : str2);
          writer.write("\nQUA:");
          writer.write(str3 == null ? "" : str3);
          writer.write("\nTYPE:");
          writer.write(str4);
          writer.write("\nMSG:");
          writer.write(str5);
          writer.write("\n\n");
          writer.flush();
        }
        catch (Exception e)
        {
          LogUtil.error("QubeCrashHandler", e.getMessage());
        }
        finally
        {
          if (writer != null)
          {
            try
            {
              writer.close();
            }
            catch (IOException e)
            {
              LogUtil.error("QubeCrashHandler", e.getMessage());
            }
          }
        }
      }
      if (this.reporter == null)
        this.reporter = new CrashTable();
      // Stores the time, the exception class name and the stack trace; checkLastCrash reads these
      // rows on a later start.
      CrashTable.insertCrash(str1, str4, str5);
      i = 1;
    }
    if ((i == 0) && (this.defaultHandler != null))
    {
      this.defaultHandler.uncaughtException(thread, throwable);
    }
    else
    {
      try
      {
        // The one-second pause gives the toast thread time to show before the process is killed.
        Thread.sleep(1000L);
      }
      catch (InterruptedException e)
      {
        LogUtil.error("QubeCrashHandler", e.getMessage());
      }
      Process.killProcess(Process.myPid());
      System.exit(1);
    }
  }
}
