/*
 * OK-button handler of the rename dialog. It validates the trimmed file name and, when the name is
 * valid and the local type is selected, queues a download of the dialog's file record under that
 * name before closing.
 */
package com.tencent.qube.dialog;

import android.view.View;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.download.DownloadManager;
import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.qube.util.FileUtils2;
import com.tencent.smtt.R;

final class RenameConfirmListener
  implements View.OnClickListener
{
  final RenameDialog dialog;

  RenameConfirmListener(RenameDialog renameDialog)
  {
    this.dialog = renameDialog;
  }

  @Override
  public final void onClick(View view)
  {
    String str = this.dialog.fileNameEdit.getText().toString().trim();
    if (str.length() == 0)
    {
      Toast.makeText(EngineManager.getInstance().getHostContext(), R.string.require_file_name, 0).show();
      // Each rejection shows a toast, calls setDismissOnClick(false) on the builder and returns
      // without queuing anything.
      this.dialog.builder.setDismissOnClick(false);
      return;
    }
    // Names that start with a dot, such as ".apk", are rejected.
    if ((str.length() > 0) && (str.startsWith(".")))
    {
      Toast.makeText(EngineManager.getInstance().getHostContext(), R.string.require_valid_file_name, 0).show();
      this.dialog.builder.setDismissOnClick(false);
      return;
    }
    if (!FileUtils2.hasNoIllegalChars(str))
    {
      Toast.makeText(EngineManager.getInstance().getHostContext(), R.string.file_name_invalid, 0).show();
      this.dialog.builder.setDismissOnClick(false);
      return;
    }
    if (this.dialog.downloadType == 0)
    {
      DownloadTask2 task = new DownloadTask2(this.dialog.item.url, str, this.dialog.item.size, this.dialog.item.md5, (byte)0);
      DownloadManager manager = EngineManager.getInstance().getCacheStore();
      // The task carries the record's url, size and md5 with type 0, and the manager is also
      // passed as the second argument.
      manager.handleTaskRequest(task, manager);
    }
    this.dialog.dismiss();
  }
}
