/*
 * Exercises the downloads screen's file list under Robolectric on storage mounted by DownloadTest.
 * It seeds a Download folder with a "docs" folder holding b.txt, plus report.pdf, then opens the
 * screen by sending the main activity its show-download intent and switching to the Files tab. The
 * helpers rows and tap read and click the list's laid-out children by position. The rows follow
 * the order the first assertion shows: the up entry, "docs", then the file. Each step acts on the
 * list the previous step left, so the properties, rename and delete steps all expect the PDF in
 * row 2.
 */
package com.tencent.qube.view;

import static com.tencent.qube.engine.download.DownloadTest.click;
import static com.tencent.qube.engine.download.DownloadTest.latestShowing;
import static com.tencent.qube.engine.download.DownloadTest.layout;
import static com.tencent.qube.engine.download.DownloadTest.rowMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qube.engine.download.DownloadTest;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The Files tab of the downloads screen: browse, open by MIME type, rename, properties, delete. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    /**
     * Lays the list out first so its children exist, then collects each child's R.id.info text in
     * row order.
     */
    static List<String> rows(ListView list) {
        layout(list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.info)).getText().toString());
        return names;
    }

    /**
     * Position and id are both the row index. The idle lets the list refresh before the next read.
     */
    static void tap(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
        AppDriver.idle(300);
    }

    @Test
    public void browseOpenRenamePropertiesDelete() throws Exception {
        // report.pdf gets 3072 zero bytes, so the properties dialog reads 3K below (3072 / 1024 =
        // 3).
        File dir = new File(DownloadTest.mountStorage(1L << 30), "Download");
        new File(dir, "docs").mkdirs();
        Files.write(new File(dir, "docs/b.txt").toPath(), "b".getBytes());
        File report = new File(dir, "report.pdf");
        Files.write(report.toPath(), new byte[3072]);

        // The downloads notification's intent brings up the downloads screen; its Files tab lists Download.
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        // newIntent delivers the intent to the running activity. After the idle, the downloads
        // screen is taken as the latest shown dialog.
        main.newIntent(new Intent(MainActivity.ACTION_SHOW_DOWNLOAD_WINDOW));
        AppDriver.idle(500);
        Dialog screen = latestShowing();
        screen.findViewById(R.id.file_manager).performClick();
        ListView list = screen.findViewById(R.id.download_filelist);
        // The up row's label comes from the string resource, so the assertions hold whatever its
        // text is.
        String up = screen.getContext().getString(R.string.supper_level);
        assertEquals(Arrays.asList(up, "docs", "report.pdf"), rows(list));

        // Into a folder and back up.
        tap(list, 1);
        // Row 1 was "docs". Inside it the up row stays first, and tapping it returns to Download.
        assertEquals(Arrays.asList(up, "b.txt"), rows(list));
        tap(list, 0);
        assertEquals(Arrays.asList(up, "docs", "report.pdf"), rows(list));

        // A file opens in the viewer for its MIME type.
        tap(list, 2);
        // Tapping a file starts an activity instead of changing the list. The next intent started
        // on the application carries the type for the .pdf and the file's own path.
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(report.getPath(), open.getData().getPath());

        // Properties: name, place and size.
        rowMenu(list, 2, R.string.properties);
        Dialog props = latestShowing();
        AppDriver.idle(500);
        assertEquals("report.pdf", ((TextView) props.findViewById(R.id.name_field)).getText().toString());
        // The place field is the directory path followed by a slash.
        assertEquals(dir.getPath() + "/", ((TextView) props.findViewById(R.id.pos_field)).getText().toString());
        assertEquals("3K", ((TextView) props.findViewById(R.id.size_field)).getText().toString());
        click(props, R.id.okbut);

        // Rename.
        rowMenu(list, 2, R.string.rename);
        Dialog rename = latestShowing();
        ((EditText) rename.findViewById(R.id.file_name_edittext)).setText("summary.pdf");
        click(rename, R.id.okbut);
        // OK renames the file on disk, and the new name takes the same row.
        assertFalse(report.exists());
        assertTrue(new File(dir, "summary.pdf").exists());
        assertEquals(Arrays.asList(up, "docs", "summary.pdf"), rows(list));

        // Delete.
        rowMenu(list, 2, R.string.delete);
        // Delete asks for confirmation; OK removes both the file and its row.
        click(latestShowing(), R.id.okbut);
        assertFalse(new File(dir, "summary.pdf").exists());
        assertEquals(Arrays.asList(up, "docs"), rows(list));
    }
}
