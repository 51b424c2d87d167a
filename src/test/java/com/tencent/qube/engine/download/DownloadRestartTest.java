package com.tencent.qube.engine.download;

import static com.tencent.qube.engine.download.DownloadTest.content;
import static com.tencent.qube.engine.download.DownloadTest.idleUntil;
import static com.tencent.qube.engine.download.DownloadTest.latestShowing;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 8: a download still running when the app went away comes back on the next start and resumes with a Range. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class DownloadRestartTest {
    @Test
    public void pendingTaskResumesAfterRestart() throws Exception {
        File dir = new File(DownloadTest.mountStorage(1L << 30), "Download");
        DownloadTest.FileServer files = new DownloadTest.FileServer();
        // What the last run left: the task's row, still downloading, and the half of the file it had.
        String name = "r-6000.bin";
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), Arrays.copyOf(content(name), 3000));
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("smtt_database"), null);
        db.setVersion(14);
        db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY autoincrement, url TEXT, filename TEXT, filefolderpath TEXT, totalsize LONG, downloadsize LONG, status BYTE, supportresume INTEGER, createdate INTEGER, donedate INTEGER, referer TEXT DEFAULT '', flag INTEGER DEFAULT 0, exupdatestatus BYTE, tasktype INTEGER);");
        db.execSQL("INSERT INTO download (url, filename, filefolderpath, totalsize, downloadsize, status, supportresume, createdate, donedate, referer, flag, exupdatestatus, tasktype) VALUES (?, ?, ?, 6000, 3000, 2, 1, 1, 1, '', 0, 0, 0)",
                new Object[] {files.url(name), name, dir.getPath()});
        db.close();

        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        idleUntil("resume dialog", () -> latestShowing() != null);
        Dialog resume = latestShowing();
        assertEquals(resume.getContext().getString(R.string.resume_last_download), ((TextView) resume.findViewById(R.id.message)).getText().toString());
        resume.findViewById(R.id.okbut).performClick();

        idleUntil("resumed and done", () -> EngineManager.getInstance().getCacheStore().getAllTasks().size() == 1);
        assertEquals(Arrays.asList(name + " bytes=3000-"), files.requests);
        assertArrayEquals(content(name), Files.readAllBytes(new File(dir, name).toPath()));
        files.server.stop(0);
    }
}
