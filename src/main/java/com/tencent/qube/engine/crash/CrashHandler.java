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

  /**
   * Installs itself as the process-wide handler and keeps the previous one so it can be called
   * later.
   */
  public CrashHandler(Context paramContext)
  {
    this.context = paramContext;
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  /**
   * Returns null when external storage is not ready or the log file cannot be created. Callers
   * must then skip file logging.
   */
  private static File getLogFile()
  {
    if (!FileUtils2.isExternalStorageReady())
      return null;
    File localFile1 = FileUtils2.getLogDir();
    if (!localFile1.exists())
      localFile1.mkdir();
    File localFile2 = new File(localFile1.getAbsolutePath() + "/" + "qube_crash.log");
    if (!localFile2.exists())
    {
      try
      {
        localFile2.createNewFile();
      }
      catch (IOException localIOException)
      {
        LogUtil.error("QubeCrashHandler", localIOException.getMessage());
        return null;
      }
    }
    return localFile2;
  }

  public final CrashTable getReporter()
  {
    if (this.reporter == null)
      this.reporter = new CrashTable();
    return this.reporter;
  }

  /**
   * Saves open window URLs first, then logs the crash to a file and to the crash table, shows a
   * toast, and ends the process.
   */
  public final void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    EngineManager.getInstance().getPluginManager();
    CrashManager.saveWindowUrls();
    int i;
    // With a null throwable nothing is recorded. Control goes to the previous handler if there is
    // one.
    if (paramThrowable == null)
    {
      i = 0;
    }
    else
    {
      paramThrowable.printStackTrace();
      // The toast runs on its own looper thread because the crashing thread cannot be relied on to
      // show UI.
      new CrashToastThread(this, paramThrowable).start();
      String str1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
      String str2 = EngineManager.getInstance().getWupManager().getGuid();
      String str3 = EngineManager.getInstance().getWupManager().getQUA();
      String str4 = paramThrowable.getClass().getName();
      StringWriter localStringWriter = new StringWriter();
      PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
      paramThrowable.printStackTrace(localPrintWriter);
      String str5 = localStringWriter.toString();
      try
      {
        localPrintWriter.close();
        localStringWriter.close();
      }
      catch (IOException localIOException2)
      {
        LogUtil.error("QubeCrashHandler", localIOException2.getMessage());
      }
      File localFile = getLogFile();
      if (localFile != null)
      {
        FileWriter localFileWriter = null;
        try
        {
          // Opens in append mode, so each crash adds a record separated by a blank line.
          localFileWriter = new FileWriter(localFile, true);
          localFileWriter.write("TIME:");
          localFileWriter.write(str1);
          localFileWriter.write("\nGUID:");
          localFileWriter.write(str2 == null ? "" : str2);
          localFileWriter.write("\nQUA:");
          localFileWriter.write(str3 == null ? "" : str3);
          localFileWriter.write("\nTYPE:");
          localFileWriter.write(str4);
          localFileWriter.write("\nMSG:");
          localFileWriter.write(str5);
          localFileWriter.write("\n\n");
          localFileWriter.flush();
        }
        catch (Exception localException)
        {
          LogUtil.error("QubeCrashHandler", localException.getMessage());
        }
        finally
        {
          if (localFileWriter != null)
          {
            try
            {
              localFileWriter.close();
            }
            catch (IOException localIOException1)
            {
              LogUtil.error("QubeCrashHandler", localIOException1.getMessage());
            }
          }
        }
      }
      // Creating the reporter here mirrors getReporter before the static insert; insertCrash
      // itself is static.
      if (this.reporter == null)
        this.reporter = new CrashTable();
      CrashTable.insertCrash(str1, str4, str5);
      i = 1;
    }
    if ((i == 0) && (this.defaultHandler != null))
    {
      this.defaultHandler.uncaughtException(paramThread, paramThrowable);
    }
    else
    {
      try
      {
        // The one-second pause gives the toast time to appear before the process is killed.
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        LogUtil.error("QubeCrashHandler", localInterruptedException.getMessage());
      }
      Process.killProcess(Process.myPid());
      // Reached whenever a crash was recorded, or when there is no previous handler, so the
      // previous handler never sees recorded crashes.
      System.exit(1);
    }
  }
}
