/*
 * Turns update-check results and download events from UpdateManager into UI on the thread that
 * created the handler. Codes 0 to 3 carry the server's UpdateRsp from handleUpdateRsp: already up
 * to date, update offered, forced update and optional update. Codes 4 to 6 install the downloaded
 * APK, show progress and show a download error; code 7 reports a failed check, 8 re-sends the
 * request, and 9 closes the checking spinner. The handler reads and writes the manager's
 * package-private fields directly, and the button listeners it creates reach the manager through
 * owner.
 */
package com.tencent.qube.engine.download;

import MTT.UpdateRsp;

import android.os.Handler;
import android.os.Message;

import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;

import java.io.File;

final class UpdateHandler extends Handler {
        final UpdateManager owner;


        UpdateHandler(UpdateManager manager)
        {
            this(manager, (byte) 0);
        }

        private UpdateHandler(UpdateManager manager,byte b1){
            // No looper is passed, so the handler binds to the looper of the constructing thread;
            // initialize() must therefore run on a thread that has one, such as the UI thread.
            super();
            owner = manager;
        }
        
        @Override
        public void handleMessage(Message msg) {
            String message = null;
            String url = null;
            // One builder is made per message against the manager's context, even for codes that
            // show no dialog.
            AlertDialogBuilder builder = new AlertDialogBuilder( this.owner.context);
            switch (msg.what) {
            case 0:
                builder.setMessageRes(R.string.recent_version);
                builder.setTitleRes(R.string.info);
                builder.setPositiveButtonRes(R.string.ok, null);
                QubeAlertDialog alertDialog = builder.create();
                alertDialog.show();
                 break;
            
                
            // Code 1 shows nothing when the URL is null or blank; a blank message or title falls
            // back to a built-in default text.
            case 1:
                 UpdateRsp obj =(UpdateRsp)msg.obj;
                 url=obj.url;
                 message=obj.text;
                 String title = obj.mark;
                 if ((url != null) && (!"".equals(url.trim())))
                 {
                      if ((message == null) || ("".equals(message.trim())))  
                      {
                        message = "检测到新的版本可供升级";
                      }
                      if ((title == null) || ("".equals(title.trim())))  
                      {
                          title = "提示";
                      }
                     
                      builder.setMessage(message);
                      builder.setTitle(title);
                      // "Download now" clears the settings' updated flag before downloading, and
                      // cancel sets it.
                      builder.setPositiveButtonRes(R.string.download_now, new UpdateNowListener(this,url));
                      builder.setNegativeButtonRes(R.string.cancel, new LaterClickListener(this));
                      QubeAlertDialog alertDialog1 = builder.create();
                      alertDialog1.show();
                 }

                 break;
            // forceUpdate is set before the dialog, so downloadUpdate and the error and quit paths
            // treat this update as mandatory; unlike code 1, the URL and texts are used without
            // blank checks.
            case 2:
                owner.forceUpdate = true;
                UpdateRsp updateRsp = (UpdateRsp)msg.obj;
                url=updateRsp.url;
                message=updateRsp.text;
                title = updateRsp.mark;
                builder.setMessage(message);
                builder.setTitle(title);
                builder.setPositiveButtonRes(R.string.download_now, new ForcedUpdateListener(this,url));
                builder.setNegativeButtonRes(R.string.quit_app, new ForcedQuitListener(this));
                QubeAlertDialog qubeAlertDialog = builder.create();
                // The dialog cannot be cancelled or dismissed from the menu, which leaves only
                // download or quit.
                qubeAlertDialog.setCancelable(false);
                qubeAlertDialog.disableDismissOnMenu();
                qubeAlertDialog.show();
                 break;
            
        case 3:
            UpdateRsp updateRsp1 = (UpdateRsp)msg.obj;
            url=updateRsp1.url;
            message=updateRsp1.text;
            title = updateRsp1.mark;
            builder = new AlertDialogBuilder( owner.context);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setPositiveButtonRes(R.string.download_now, new OptionalUpdateListener(this,url));
            builder.setNegativeButtonRes(R.string.cancel, null);
            QubeAlertDialog qubeAlertDialog1 = builder.create();
            qubeAlertDialog1.show();
             break;

            // Progress is applied only to widgets that exist; only downloadUpdate's forced path
            // sets them, so they stay null otherwise.
            case 5:
                int progress = ((DownloadTask2)msg.obj).getProgress();
                if (owner.progressBar != null)
                {
                	owner.progressBar.setProgress(progress);
                }
                if (owner.percentText != null)
                {
                	owner.percentText.setText(progress + "%");
                }
                break;

            // The APK path is rebuilt from the task's save directory and file name; installApk
            // then closes the progress dialog and opens the installer.
            case 4:
                DownloadTask2 dt = (DownloadTask2)msg.obj;
                owner.apkFile = new File(dt.getSaveDir(), dt.getFileName());
                owner.installApk();
                break;

            case 6:
                owner.showDownloadError();
                break;

            // Code 7 follows a null response, from a network error or a reply without an update
            // result, and offers a retry.
            case 7:
                builder.setMessageRes(R.string.update_check_faild);
                builder.setTitleRes(R.string.info);
                builder.setPositiveButtonRes(R.string.retry, new ActionClickListener(this));
                builder.setNegativeButtonRes(R.string.cancel, null);
                QubeAlertDialog alertDialog2 = builder.create();
                alertDialog2.show();
                break;

            case 8:
                owner.requestUpdate();
                break;

            // handleUpdateRsp queues code 9 before the result code with the same delay, so the
            // spinner closes before any result dialog appears; nulling the field makes a repeated
            // code 9 harmless.
            case 9:
                if (owner.progressDialog != null)
                {
                	owner.progressDialog.dismiss();
                	owner.progressDialog = null;
                }
                break;

            default:
                break;
            }
            
        }
}
