/*
 * Drives the app-update flow. checkUpdate shows a spinner and starts a thread that sends a
 * login/update request over WUP; the reply arrives through onWupResponse or onWupError, and
 * handleUpdateRsp turns its status into a delayed UpdateHandler message. Accepting an update calls
 * downloadUpdate, which either downloads the APK itself under a progress dialog (forced update) or
 * hands the URL to the download manager. installApk then opens the system package installer on the
 * saved file. initialize must run before any other method, because it creates the context, handler
 * and task listener that the rest read.
 */
package com.tencent.qube.engine.download;

import MTT.UpdateRsp;
import MTT.UserBase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.UrlUtils;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.qube.wup.WupDataFactory;
import com.tencent.qube.wup.WupManager;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.File;

public final class UpdateManager
{
    /**
     * Checking spinner shown by checkUpdate and closed by handler code 9.
     */
    ProgressDialog progressDialog;
    UpdateHandler handler;
    Context context;
    /**
     * Downloaded APK, set by handler code 4 just before installApk runs.
     */
    File apkFile;
    /**
     * True while an update is mandatory; it changes dialog texts and makes every quit path finish
     * the host.
     */
    boolean forceUpdate;
    /**
     * Progress widgets in the forced-download dialog, updated by code 5; they stay null until that
     * dialog is built.
     */
    ProgressBar progressBar;
    TextView percentText;
    /**
     * Listener added to each forced-download task, created in initialize with this manager as its
     * owner.
     */
    ForwardingTaskListener updateSource;
    /**
     * Forced-download progress dialog; installApk and showDownloadError dismiss it and clear the
     * field.
     */
    QubeAlertDialog dialog;
    /**
     * Set false when a forced download starts and true when installApk runs.
     */
    boolean installAttempted;
    /**
     * Id returned by sendPageRequest for the update check; cancelUpdateRequest passes it to
     * cancelRequest.
     */
    int downloadTaskId;
    /**
     * Set to 1 by installApk when the unknown-sources setting is not 1.
     */
    int installBlocked = 0;

    /**
     * Runs when the user cancels the checking spinner.
     */
    final void cancelUpdateRequest()
    {
        EngineManager.getInstance().getWupManager().cancelRequest(this.downloadTaskId);
    }

    /**
     * Uses the same 300 ms delay as handleUpdateRsp, so messages posted through either path keep
     * their send order.
     */
    final void sendDelayedMessage(int what, Object obj)
    {
        Message msg = this.handler.obtainMessage(what, obj);
        this.handler.sendMessageDelayed(msg, 300L);
    }

    // A forced update is downloaded here with a progress dialog; otherwise the download manager takes it over.
    final void downloadUpdate(String url)
    {
        AlertDialogBuilder dialogBuilder =null;
        // Without a mounted SD card nothing downloads; a forced update then offers only quit, and
        // an optional one only shows an informational dialog.
        if (FileUtils2.isSdCardMounted()) {
          if (this.forceUpdate) {
            this.installAttempted = false;

            EngineManager.getInstance().getCacheStore();

            ForwardingTaskListener updateSource = this.updateSource;

            String fileName = UrlUtils.getFileName(url, null);
            String downloadDir = FileUtils2.getDownloadDir().getAbsolutePath();

            File file = new File(downloadDir, fileName);
            String str = null;
            // An existing file with the same name is deleted and its name reused; a unique name is
            // chosen only when deletion fails, for example when update.apk exists but cannot be
            // removed.
            if ((!file.exists()) || (file.delete()))
              str = fileName;
            else {
              str = FileUtils2.getUniqueFileName(downloadDir, fileName);
            }
            DownloadTask2 task = new DownloadTask2(url);
            task.setFileName(str);
            task.setSaveDir(downloadDir);
            task.addListener(updateSource);
            task.reset();
           task.start();
            View content = LayoutInflater.from(this.context).inflate(R.layout.update_progress, null);
           this.progressBar = ((ProgressBar)content.findViewById(R.id.progress_bar));
            this.percentText = ((TextView)content.findViewById(R.id.percentText));

            // Forced downloads show a hint that they cannot be cancelled.
            if (this.forceUpdate) {
              TextView hint = (TextView)content.findViewById(R.id.hint);
              hint.setText(R.string.cant_cancel);
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
            builder.setTitleRes(R.string.download);

            builder.setCustomView(content);

            // The cancel button gets the task so its listener can act on it, and in forced mode it
            // also finishes the host.
            builder.setNegativeButtonRes(R.string.cancel, new UpdateProgressCancelListener(this, task));

            this.dialog = builder.create();
            // The dialog is not cancelable, so it closes only through its button, installApk or
            // showDownloadError.
            this.dialog.setCancelable(false);
            this.dialog.show();
          }
          else {
            // Optional updates: an unknown URL starts a fresh download, while a URL the manager
            // already has is passed to getTask by that task's type value.
            DownloadManager cacheStore = EngineManager.getInstance().getCacheStore();
            DownloadTask2 currentTask = cacheStore.findTaskByUrl(url);
            if (currentTask == null) {
              cacheStore.startUrlDownload(url);
            } else {
              cacheStore.getTask(currentTask.getType());
            }
          }

        }
        else if (this.forceUpdate) {
            dialogBuilder = new AlertDialogBuilder(this.context);
            dialogBuilder.setTitleRes(R.string.info);
            dialogBuilder.setMessageRes(R.string.no_sdcard_force)
                   .setPositiveButtonRes(R.string.quit_app, new ForceQuitListener(this));
            dialogBuilder.create().show();
          }
          else {
        dialogBuilder = new AlertDialogBuilder(this.context);
           dialogBuilder.setTitleRes(R.string.info)
                       .setMessageRes(R.string.no_sdcard)
                       .setPositiveButtonRes(R.string.ok, null);
           dialogBuilder.create().show();
          }
    }

    /**
     * Reads the secure install_non_market_apps setting; any value other than 1, or a missing
     * setting, gives false.
     */
    final boolean isUnknownSourcesEnabled()
    {
        boolean bool = false;

        try {
            int i = Settings.Secure.getInt(this.context.getContentResolver(), "install_non_market_apps");
            if (i != 1) {
                bool = false;
            }
            else {
                bool = true;
            }
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
      
     
        return bool;
    }

    /**
     * Builds a login/update servant request carrying the user's UserBase and sends it; the reply
     * comes back through onWupResponse with type 4 or through onWupError. It runs on
     * UpdateCheckThread from checkUpdate and on the handler for code 8.
     */
    final void requestUpdate()
    {
        WupManager manager = EngineManager.getInstance().getWupManager();
        UserBase userBase = manager.getUserBase();
        com.qq.wup.packet.ServantRequest request = new com.qq.wup.packet.ServantRequest();
        request.setServantName("login");
        request.setFuncName("update");
        request.put("ub", userBase);
        this.downloadTaskId = manager.sendPageRequest(request);
    }

    /**
     * Closes the progress dialog first. Forced mode then shows a non-cancelable dialog whose only
     * button quits the app, and optional mode shows a single OK button.
     */
    final void showDownloadError()
    {
        if (this.dialog != null)
        {
            this.dialog.dismiss();
            this.dialog = null;
        }
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this.context);
        dialogBuilder.setTitleRes(R.string.info);
        if (this.forceUpdate)
        {
            dialogBuilder
                .setMessageRes(R.string.download_error_force);
            dialogBuilder.setPositiveButtonRes(R.string.quit_app, new ForceQuitClickListener(this));
        }
        else
        {
            dialogBuilder.setMessageRes(R.string.download_error);
            dialogBuilder.setNegativeButtonRes(R.string.ok, null);
        }
        QubeAlertDialog errorDialog = dialogBuilder.create();
        if (this.forceUpdate)
            errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Called from handler code 4 after apkFile has been set.
     */
    final void installApk()
    {
        if (this.dialog != null)
        {
            this.dialog.dismiss();
            this.dialog = null;
        }

        File file = this.apkFile;
        this.installAttempted = true;
        this.apkFile = file;
        if (!isUnknownSourcesEnabled())
            this.installBlocked = 1;
        // When the file is missing nothing is launched, although installAttempted is already true.
        if ((file != null) && (file.exists()))
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(268435456);
            EngineManager.getInstance().getContext().startActivity(intent);
        }
    }

    /**
     * Must run before checkUpdate or any handler message, since every other method uses the
     * context, listener and handler created here.
     */
    public final void initialize()
    {
        this.context = EngineManager.getInstance().getHostContext();
        this.updateSource = new ForwardingTaskListener(this);
        this.handler = new UpdateHandler(this);
    }

    /**
     * Cancelling the spinner cancels the pending request through UpdateCancelListener; the request
     * itself is sent off the UI thread.
     */
    public final void checkUpdate()
    {
        this.progressDialog = ProgressDialog.show(this.context, "", ContextHolder.getInstance().getContext().getString(R.string.checking_update_now));
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new UpdateCancelListener(this));

        UpdateCheckThread ct =new UpdateCheckThread(this);
        ct.start();
    }

    /**
     * Code 9 is queued first so the spinner closes before any result. Statuses 0 to 3 map to codes
     * 0 to 3 with rsp attached, any other status only closes the spinner, and null sends 7. For
     * example, status 2 gives messages 9 and then 2, both after 300 ms.
     */
    public final void handleUpdateRsp(UpdateRsp rsp)
    {
        Message msg = this.handler.obtainMessage(9, null);
        this.handler.sendMessageDelayed(msg, 300L);

        if (rsp != null)
        {
            switch (rsp.status ) 
            {

            case 0:
                Message notUpdatedMsg =  this.handler.obtainMessage(0, null);
                this.handler.sendMessageDelayed(notUpdatedMsg, 300L);
                
                break;

            case 1:
                Message createdMsg =  this.handler.obtainMessage(1, rsp);
                this.handler.sendMessageDelayed(createdMsg, 300L);
               
                break;
                
            case 2:
                Message msgForceUpdate =  this.handler.obtainMessage(2, rsp);
                this.handler.sendMessageDelayed(msgForceUpdate, 300L);
                break;
                
            case 3:
                Message msgOption =  this.handler.obtainMessage(3, rsp);
                this.handler.sendMessageDelayed(msgOption, 300L);
                
                break;

            default:
                break;
            }
        }
        else
        {
            Message failedMsg = this.handler.obtainMessage(7, null);
            this.handler.sendMessageDelayed(failedMsg, 300L);
        }
    }

    /**
     * Only type 4 replies are handled; a decode failure or a missing "uRsp" entry leaves rsp null,
     * which handleUpdateRsp treats as a failed check.
     */
    public final void onWupResponse(byte[] responseData, int type)
    {
        if (type == 4)
        {
            com.qq.wup.packet.ServantRequest request = WupDataFactory.decodeLoginResponse(responseData);
            
            UpdateRsp rsp = null;
            if (request != null)
            {
                rsp = (UpdateRsp)request.get("uRsp");
                
            } 
            handleUpdateRsp(rsp);
        }
    }

    /**
     * A transport error is reported the same way as an empty reply, as code 7 after the spinner
     * closes.
     */
    public final void onWupError()
    {
        handleUpdateRsp(null);
    }

}
