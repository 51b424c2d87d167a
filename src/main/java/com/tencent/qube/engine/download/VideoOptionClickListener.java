package com.tencent.qube.engine.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

final class VideoOptionClickListener implements View.OnClickListener {
   final DownloadDialogController controller;
   final Object[] args;
   final Context context;

   VideoOptionClickListener(DownloadDialogController controller, Object[] args, Context context) {
      this.controller = controller;
      this.args = args;
      this.context = context;
   }

   @Override
   public final void onClick(View view) {
      int option = ((Integer)view.getTag()).intValue();
      switch(option) {
      case R.string.video_play:
         this.controller.videoChooserDialog.dismiss();
         Uri uri = Uri.parse((String)this.args[0]);
         Intent intent = new Intent("android.intent.action.VIEW");
         intent.setDataAndType(uri, "video/*");

         // startActivity throws when no app can view the video; the exception is only printed, and
         // the chooser is already closed.
         try {
            this.context.startActivity(intent);
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      case R.string.video_download:
         this.controller.videoChooserDialog.dismiss();
         String url = (String)this.args[0];
         String fileName = (String)this.args[1];
         long totalBytes = ((Long)this.args[2]).longValue();
         String userAgent = (String)this.args[3];
         boolean immediate = ((Boolean)this.args[4]).booleanValue();
         EngineManager.getInstance().getCacheStore().addDownload(url, fileName, totalBytes, userAgent, immediate);
         break;
      default:
         break;
      }

   }
}
