/*
 * Runs download-related UI work on the looper it is given, choosing one action per message code:
 * posting or clearing a status-bar notification, showing a toast, or building an alert dialog.
 * Each dialog is stored in the controller's videoChooserDialog field, so a new dialog replaces the
 * reference to the previous one. The click listeners created here (restart, resume, pause) call
 * into the cache store when the user taps. Senders must put the right type in msg.obj or msg.arg1
 * for each code, because the handler casts them without checking.
 */
package com.tencent.qube.engine.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tencent.qube.dialog.RenameDialog;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;
import com.tencent.smtt.util.SizeFormatter;

final class DownloadUiHandler extends Handler {
	/**
	 * Controller that holds the shared dialog field and the install and video-type dialogs this
	 * handler delegates to.
	 */
	final DownloadDialogController owner;
	  /**
	   * Host context, captured once when the handler is built; the dialogs for codes 6, 7 and 8
	   * and the controller calls use it, while notifications and toasts use the engine context.
	   */
	  private Context context = EngineManager.getInstance().getHostContext();
	/**
	 * The looper decides which thread handleMessage runs on, so background code can post UI work
	 * here.
	 */
	public DownloadUiHandler(DownloadDialogController controller, Looper looper)
	{
		super(looper);
		this.owner = controller;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Unknown codes are ignored.
		default:
			return;


		// Code 9 shows the ongoing-download notification; arg1 is the number of active tasks,
		// which is inserted into the message string.
		case 9:
			LogUtil.error("DownloadUiManager", "Notification Sending");
			EngineManager.getInstance().getAccountManager();
			int downloadTaskNumber = msg.arg1;
			Context ongoingContext = EngineManager.getInstance().getContext();
			String contentText = ongoingContext.getString(R.string.download_ongoing_notify_message, new Object[] { Integer.valueOf(downloadTaskNumber) });
			String titleText = ongoingContext.getString(R.string.app_name);
			// Tapping the notification launches the activity registered for the show-download
			// action.
			PendingIntent pendingIntent = PendingIntent.getActivity(ongoingContext, 0, new Intent("com.tencent.Qube.action.SHOWDOWNLOAD_QUBEBROWSER"), 134217728 | 67108864);
			RemoteViews views = new RemoteViews(EngineManager.getInstance().getContext().getPackageName(), R.layout.qube_notification);
			views.setTextViewText(R.id.qube_notification_title, titleText);
			views.setTextViewText(R.id.qube_notification_content, contentText);
			Notification n = new Notification(R.drawable.icon_download_small, contentText, System.currentTimeMillis());
			n.flags |= 16;
			n.contentView = views;
			n.contentIntent = pendingIntent;
			NotificationManager nm = (NotificationManager)ongoingContext.getSystemService("notification");	
			// Cancelling id 2 before notifying replaces any earlier ongoing notification each time
			// code 9 arrives; code 10 clears the same id.
			nm.cancel(2);
			nm.notify(2, n);
			

			return;


		// Code 10 removes the ongoing notification (id 2).
		case 10:
			EngineManager.getInstance().getAccountManager();
			((NotificationManager)EngineManager.getInstance().getContext().getSystemService("notification")).cancel(2);
			return;
			

		// Code 11 handles a finished task; msg.obj is the DownloadTask2.
		case 11:
			DownloadTask2 currentTask = (DownloadTask2)msg.obj;
			EngineManager.getInstance().getAccountManager();
			String fileName = currentTask.getFileName();
			// Only names that both end in .qbe and contain "soso" skip the success notification.
			// For example, "abc.qbe" still notifies because it lacks "soso", and "soso.zip"
			// notifies because it is not .qbe.
			if ((!fileName.endsWith(".qbe")) || (!fileName.contains("soso")))
			{
				Context successContext = EngineManager.getInstance().getContext();
				fileName = fileName + " " + successContext.getString(R.string.download_success_notify_message);
				String qubeString = successContext.getString(R.string.app_name);
				PendingIntent pi = PendingIntent.getActivity(successContext, 0, new Intent("com.tencent.Qube.action.SHOWDOWNLOAD_QUBEBROWSER"), 134217728 | 67108864);
				RemoteViews qubeNotification = new RemoteViews(EngineManager.getInstance().getContext().getPackageName(), R.layout.qube_notification);
				qubeNotification.setTextViewText(R.id.qube_notification_title, qubeString);
				qubeNotification.setTextViewText(R.id.qube_notification_content, fileName);
				Notification notification = new Notification(R.drawable.icon_download_small_over, fileName, System.currentTimeMillis());
				notification.flags = (16 | notification.flags);
				notification.defaults |= 0x1;
				notification.contentView = qubeNotification;
				// Success uses id 1, separate from the ongoing id 2, so both can be shown at once;
				// code 12 clears it.
				notification.contentIntent = pi;
				((NotificationManager)successContext.getSystemService("notification")).notify(1, notification);
			}

			// APK files also get the install dialog, whether or not a notification was posted.
			if (currentTask.getFileName().endsWith(".apk"))
			{
				this.owner.displayInstallDialog(context, currentTask);
			}
			return;


		// Code 12 removes the success notification (id 1).
		case 12:
			EngineManager.getInstance().getAccountManager();
			((NotificationManager)EngineManager.getInstance().getContext().getSystemService("notification")).cancel(1);
			return;


		// Code 16 takes a URL in msg.obj; findTaskByUrl must find a task for it, since that task's
		// fields are read directly.
		case 16:
			String url = (String)msg.obj;
		
			String str0 = "url:"+url;
		
			LogUtil.flush();
			DownloadManager downloadManager = EngineManager.getInstance().getCacheStore();
			DownloadTask2 task = downloadManager.findTaskByUrl(url);
			boolean isNormalFile = task.errorCode != 3;
			int downloadTaskId = task.getType();
			String downloadFileName = task.getFileName();
			String downloadUrl = task.getPath();
			
			String str1 = "downloadFileName:"+downloadFileName;
			
			
			LogUtil.flush();
			String str2 = "downloadUrl:"+downloadUrl;
			
			LogUtil.flush();
			// The task is handed on only if its errorCode is not 3, its type is non-negative and
			// its path is non-blank. For example, errorCode 0, type 4 and path "/sdcard/a.apk"
			// pass, while a path of "   " trims to empty and stops it.
			if ((isNormalFile) && (downloadTaskId >= 0) && !((downloadUrl == null) ||("".equals(downloadUrl.trim()))))
			{
				
				str2 = "downloadTaskId:"+downloadTaskId;
				
				LogUtil.flush();
				downloadManager.takeFinishedTask(downloadTaskId);
			}
			return;


		// Code 14 passes the Object[] in msg.obj unchanged to the controller's video-type dialog.
		case 14:
			this.owner.displayVideoTypeDialog(context, (Object[])msg.obj);
			return;


		// Code 1 builds a FileRecord from the task's path, name, size and user agent, and shows it
		// in the rename window taken from the UI helper.
		case 1:
			DownloadTask2 task1 = (DownloadTask2)msg.obj;
			FileRecord video = new FileRecord(task1.getPath(), task1.getFileName(), task1.getTotalBytes(), task1.getUserAgent());
			String fileName1 = task1.getFileName();
			SizeFormatter.formatSize(task1.getTotalBytes());
			RenameDialog dialog = (RenameDialog)EngineManager.getInstance().getUiHelper().getWindow(5);
			dialog.setFileName(fileName1);
			dialog.setItem(video);
			dialog.show();
			return;


		// Code 17 shows a toast saying the task is being cancelled.
		case 17:
			Toast.makeText(EngineManager.getInstance().getContext(), R.string.download_task_cancelling, Toast.LENGTH_SHORT).show();
			return;


		// Code 2 takes a task id in arg1; the OK button's RestartClickListener carries that id to
		// the cache store, and Cancel only closes the dialog.
		case 2:
			int downloadTaskId1 = msg.arg1;
			AlertDialogBuilder restartDialogBuilder = new AlertDialogBuilder(EngineManager.getInstance().getHostContext());
			restartDialogBuilder.setTitleRes(R.string.download_rename_dialog_title).setMessageRes(R.string.download_restart_dialog_message);
			restartDialogBuilder.setPositiveButtonRes(R.string.ok, new RestartClickListener(this, downloadTaskId1));
			restartDialogBuilder.setNegativeButtonRes(R.string.cancel, null);
			this.owner.videoChooserDialog = restartDialogBuilder.create();
			this.owner.videoChooserDialog.show();
			return;


		case 5:
			EngineManager.getInstance().getCacheStore().restartTask((DownloadTask2)msg.obj);
			return;


		// Code 7 shows a one-button dialog saying the SD card has no space.
		case 7:
			AlertDialogBuilder noSpaceDialogBuilder = new AlertDialogBuilder(this.context);
			noSpaceDialogBuilder.setTitleRes(R.string.download_rename_dialog_title).setMessageRes(R.string.no_space_on_sdcard);
			noSpaceDialogBuilder.setPositiveButtonRes(R.string.cancel, null);
			this.owner.videoChooserDialog = noSpaceDialogBuilder.create();
			this.owner.videoChooserDialog.show();
			return;


		// Code 6 shows a one-button dialog saying the SD card is missing.
		case 6:
			AlertDialogBuilder notExistDialogBuilder = new AlertDialogBuilder(this.context);
			notExistDialogBuilder.setTitleRes(R.string.download_rename_dialog_title).setMessageRes(R.string.file_picker_sdcard_not_exist);
			notExistDialogBuilder.setPositiveButtonRes(R.string.cancel, null);
			this.owner.videoChooserDialog = notExistDialogBuilder.create();
			this.owner.videoChooserDialog.show();
			return;


		// Code 3 shows a file-not-found toast, then passes arg1 as a task id to the cache store's
		// getTask.
		case 3:
			Toast.makeText(EngineManager.getInstance().getContext(), R.string.download_file_not_exist, Toast.LENGTH_SHORT).show();
			EngineManager.getInstance().getCacheStore().getTask(msg.arg1);
			return;


		// Code 4 shows a toast saying the task has already started.
		case 4:
			Toast.makeText(EngineManager.getInstance().getContext(), R.string.download_task_started_already, Toast.LENGTH_SHORT).show();
			return;


		// Code 8 asks whether to resume the last downloads; OK resumes every task and Cancel
		// pauses every task.
		case 8:
			AlertDialogBuilder resumLastDialogBuilder = new AlertDialogBuilder(this.context);
			resumLastDialogBuilder.setTitleRes(R.string.download_rename_dialog_title).setMessageRes(R.string.resume_last_download);
			resumLastDialogBuilder.setPositiveButtonRes(R.string.ok, new ResumeOkListener(this));
			resumLastDialogBuilder.setNegativeButtonRes(R.string.cancel, new ResumeCancelListener(this));
			QubeAlertDialog resumDialog = resumLastDialogBuilder.create();
			// Making the dialog non-cancelable forces the user to pick one of the two buttons.
			resumDialog.setCancelable(false);
			this.owner.videoChooserDialog = resumDialog;
			this.owner.videoChooserDialog.show();
		}
	}
}
