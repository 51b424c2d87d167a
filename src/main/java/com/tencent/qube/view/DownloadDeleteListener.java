/*
 * Handles the confirm click of a download-delete dialog. The checkbox says whether files on disk
 * go too, and the stored position picks between removing every task (-1) and removing one task.
 * The whole-list path also deletes queued file names, resets both group headers and switches
 * between the list and the empty sign. Both paths then refresh the explorer's lists and cancel
 * notification 1. A failure toast shows only when files were to be deleted and the manager's
 * remove call returned false.
 */
package com.tencent.qube.view;

import android.app.NotificationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.download.DownloadManager;
import com.tencent.qube.util.FileUtils2;
import com.tencent.smtt.R;

final class DownloadDeleteListener implements View.OnClickListener
{
  final DownloadExplorerView explorerView;
  final CheckBox checkBox;
  final int position;

  DownloadDeleteListener(DownloadExplorerView downloadView, CheckBox deleteFilesBox, int taskPosition)
  {
    this.explorerView = downloadView;
    this.checkBox = deleteFilesBox;
    this.position = taskPosition;
  }

  @Override
  public final void onClick(View clickedView)
  {
    // bool1 is true when the user asked for the files themselves to be deleted, not just the task
    // entries.
    boolean bool1 = this.checkBox.isChecked();
    boolean bool2 = false;
    // A position of -1 means every task is deleted
    if (this.position == -1)
    {
      // The result of removeAll is kept in bool2 so the failure toast at the end can check it.
      bool2 = this.explorerView.downloadManager.removeAll(bool1);
      if (bool1)
      {
        int i = 0;
        // Each name queued in deletedFileNames is deleted from the download directory. The list is
        // then cleared, so a later delete-all does not try the same names again.
        while (i < this.explorerView.deletedFileNames.size())
        {
          DownloadManager manager = this.explorerView.downloadManager;
          DownloadManager.deleteFile(FileUtils2.getDownloadDir().getAbsolutePath(), (String)this.explorerView.deletedFileNames.get(i));
          i++;
        }
        this.explorerView.deletedFileNames.clear();
      }
      // Both group headers are rebuilt at index 0 and 1 with a count of zero, before reloadTasks
      // fills the adapters again.
      this.explorerView.groupTitles.clear();
      this.explorerView.groupTitles.add(0, "正在下载(0)");
      this.explorerView.groupTitles.add(1, "已下载(0)");
      this.explorerView.reloadTasks();
      this.explorerView.ongoingAdapter.notifyDataSetChanged();
      this.explorerView.downloadedAdapter.notifyDataSetChanged();
      // Visibility 8 is GONE and 0 is VISIBLE. The empty sign shows only when both adapters hold
      // no rows after the reload.
      if ((this.explorerView.ongoingAdapter.getCount() == 0) && (this.explorerView.downloadedAdapter.getCount() == 0))
      {
        this.explorerView.downloadPage.setVisibility(8);
        this.explorerView.noDownloadSign.setVisibility(0);
      }
      else
      {
        this.explorerView.downloadPage.setVisibility(0);
        this.explorerView.noDownloadSign.setVisibility(8);
      }
    }
    else
    {
      // Single-task path: only the task at this position is removed, and no header or visibility
      // reset happens here.
      bool2 = this.explorerView.downloadManager.removeTask(this.position, bool1);
    }
    this.explorerView.refreshLists();
    EngineManager.getInstance().getAccountManager();
    ((NotificationManager)EngineManager.getInstance().getContext().getSystemService("notification")).cancel(1);
    // No toast when files were not requested, even if the manager returned false.
    if ((bool1) && (!bool2))
      Toast.makeText(this.explorerView.context, R.string.delete_file_failed, 0).show();
  }
}
