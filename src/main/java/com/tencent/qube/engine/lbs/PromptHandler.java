/*
 * For each message from LocationPromptManager, shows the location dialog on the main looper,
 * reading url, flag and tips from the message bundle. OK goes to ConfirmClickListener with the URL
 * and accuracy flag, and cancel goes to CancelClickListener.
 */
package com.tencent.qube.engine.lbs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.smtt.R;

final class PromptHandler extends Handler
{
  LocationPromptManager master;
  Context context;
  
  PromptHandler(LocationPromptManager obj, Looper loop, Context ctx)
  {
    super(loop);
    master = obj;
    context = ctx;
  }
  
  public final void handleMessage(Message msg)
  {
    String url = msg.getData().getString("url");
    boolean flag = msg.getData().getBoolean("flag");
    (new AlertDialog.Builder(context))
        .setTitle(R.string.lbs_title)
        .setMessage(msg.getData().getString("tips"))
        .setPositiveButton(R.string.ok,
            new ConfirmClickListener(this, url, flag))
        .setNegativeButton(R.string.cancel, new CancelClickListener(this))
        .create().show();
  }
}
