/*
 * Drives the download UI from any thread. The public send and show methods wrap a what code and an
 * int or object payload in a Message for a DownloadUiHandler bound to the main looper, so it is
 * handled on the UI thread. The package-level display methods build the install-confirm and
 * video-type dialogs. The handler is created by whichever method is called first, and every later
 * message goes to that same instance. The two dialog fields are shared with the click listeners,
 * which read or clear them when the user taps.
 */
package com.tencent.qube.engine.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.smtt.R;

public final class DownloadDialogController {
   /**
    * Set by displayVideoTypeDialog and dismissed by VideoOptionClickListener before it acts on a
    * tap; isVideoChooserShowing reads it, so it must be assigned before the dialog is shown.
    */
   Dialog videoChooserDialog;
   private DownloadUiHandler handler;
   /**
    * Lets displayInstallDialog keep at most one confirm dialog on screen.
    * InstallConfirmClickListener clears it after opening the file, while Cancel leaves the
    * dismissed dialog here, whose isShowing is false, so a later call still builds a new one.
    */
   Dialog installConfirmDialog;

   /**
    * Does nothing while an earlier confirm dialog is still showing. The message is the task's file
    * name, a space, then the localized confirm text. OK opens the saved file through
    * InstallConfirmClickListener, and Cancel only closes the dialog.
    */
   void displayInstallDialog(Context context, DownloadTask2 task) {
      if(!(this.installConfirmDialog != null && this.installConfirmDialog.isShowing())) {
         AlertDialogBuilder builder = new AlertDialogBuilder(context);
         builder.setTitleRes(R.string.download_install);
         View content = LayoutInflater.from(context).inflate(R.layout.download_install_confirm_content, null, false);
         builder.setCustomView(content);
         ((TextView)content.findViewById(R.id.install_confirm_message)).setText(task.getFileName() + " " + context.getString(R.string.download_install_confirm_message));
         builder.setPositiveButtonRes(R.string.ok, new InstallConfirmClickListener(this, context, task));
         builder.setNegativeButtonRes(R.string.cancel, null);
         this.installConfirmDialog = builder.create();
         this.installConfirmDialog.show();
      }
   }

   /**
    * videoInfo is handed unchanged to each item's listener. That listener reads index 0 as the URL
    * and, for download, indexes 1 to 4 as file name, total bytes as a Long, user agent and
    * immediate flag as a Boolean. So callers must fill all five slots.
    */
   void displayVideoTypeDialog(Context context, Object[] videoInfo) {
      LinearLayout layout = new LinearLayout(context);
      layout.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.browser_addressbar_itemheight));
      // The divider is 2 raw pixels high, not density-scaled, while item height comes from a
      // dimension resource.
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
      int[] options = {R.string.video_play, R.string.video_download};
      for(int index = 0; index < options.length; index++) {
         TextView item = (TextView)View.inflate(context, R.layout.browser_addressbar_dialog_item, null);
         item.setText(options[index]);
         // The tag holds the option's string resource id, so one listener class can tell play from
         // download by reading it back.
         item.setTag(Integer.valueOf(options[index]));
         item.setOnClickListener(new VideoOptionClickListener(this, videoInfo, context));
         layout.addView(item, itemParams);
         // Divider between items, not after the last one
         if(index < options.length - 1) {
            View divider = new View(context);
            divider.setBackgroundResource(R.drawable.favorite_divider_line);
            layout.addView(divider, dividerParams);
         }
      }

      AlertDialogBuilder builder = new AlertDialogBuilder(context);
      builder.setTitleRes(R.string.select_video_type);
      builder.setPositiveButtonRes(R.string.cancel, null);
      builder.setCustomView(layout);
      this.videoChooserDialog = builder.create();
      this.videoChooserDialog.show();
   }

   /**
    * Every send and show method first creates the handler if needed; here the message carries only
    * what code 6.
    */
   public final void sendStartMessage() {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(6);
      message.sendToTarget();
   }

   public final void sendProgressMessage(int progress) {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(2);
      message.arg1 = progress;
      message.sendToTarget();
   }

   public final void showDownloadTask(DownloadTask2 task) {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(5);
      message.obj = task;
      message.sendToTarget();
   }

   /**
    * Builds a fresh task for a new download (zero bytes, resumable, default save dir) and posts it
    * as obj with what code 1. Message has no boolean field, so immediate travels as arg1, 1 for
    * true and 0 for false.
    */
   public final void startDownload(String url, String fileName, long totalBytes, String userAgent, boolean immediate) {
      DownloadTask2 task = new DownloadTask2(url, fileName, totalBytes, userAgent, (byte)0);
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(1, task);
      int flag;
      if(immediate) {
         flag = 1;
      } else {
         flag = 0;
      }

      message.arg1 = flag;
      message.sendToTarget();
   }

   /**
    * Posts the array with what code 14; its layout must match what displayVideoTypeDialog and
    * VideoOptionClickListener expect.
    */
   public final void showVideoChooser(Object[] videoInfo) {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(14);
      message.obj = videoInfo;
      message.sendToTarget();
   }

   /**
    * False both before any chooser was built and after the last one was dismissed.
    */
   public final boolean isVideoChooserShowing() {
      boolean showing;
      if(this.videoChooserDialog != null && this.videoChooserDialog.isShowing()) {
         showing = true;
      } else {
         showing = false;
      }

      return showing;
   }

   public final void sendCancelMessage() {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      this.handler.obtainMessage(7).sendToTarget();
   }

   /**
    * The status travels in arg1 with what code 3; sendErrorMessage, sendStateMessage and
    * sendNotifyMessage use the same slot with codes 4, 9 and 17.
    */
   public final void sendStatusMessage(int status) {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(3);
      message.arg1 = status;
      message.sendToTarget();
   }

   /**
    * Posts the task as obj with what code 11, so the dialog is built on the main thread.
    */
   public final void showInstallConfirm(DownloadTask2 task) {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(11);
      message.obj = task;
      message.sendToTarget();
   }

   public final void sendCompleteMessage() {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      this.handler.obtainMessage(8).sendToTarget();
   }

   public final void sendErrorMessage(int errorCode) {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(4);
      message.arg1 = errorCode;
      message.sendToTarget();
   }

   public final void sendRetryMessage() {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      this.handler.obtainMessage(10).sendToTarget();
   }

   public final void sendNotifyMessage(int value) {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(17);
      message.arg1 = value;
      message.sendToTarget();
   }

   public final void sendStateMessage(int state) {
      if(this.handler == null) {
         DownloadUiHandler uiHandler = new DownloadUiHandler(this, Looper.getMainLooper());
         this.handler = uiHandler;
      }

      Message message = this.handler.obtainMessage(9);
      message.arg1 = state;
      message.sendToTarget();
   }
}
