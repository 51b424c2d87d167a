/*
 * Handles the OK button of the install confirm dialog. It opens the downloaded file from the
 * task's save dir and file name through FileUtils2.openFile, then clears the controller's
 * installConfirmDialog so the next displayInstallDialog call builds a new dialog.
 */
package com.tencent.qube.engine.download;

import android.content.Context;
import android.view.View;

import com.tencent.qube.util.FileUtils2;

final class InstallConfirmClickListener implements View.OnClickListener {
   final DownloadDialogController controller;
   final Context context;
   final DownloadTask2 task;

   InstallConfirmClickListener(DownloadDialogController controller, Context context, DownloadTask2 task) {
      this.controller = controller;
      this.context = context;
      this.task = task;
   }

   @Override
   public final void onClick(View view) {
      Context currentContext = this.context;
      String saveDir = this.task.getSaveDir();
      String fileName = this.task.getFileName();
      FileUtils2.openFile(currentContext, saveDir, fileName);
      this.controller.installConfirmDialog = null;
   }
}
