/*
 * When run on the handler thread, builds and shows a permission dialog in the host context with a
 * title, a message and a checkbox labelled with nomsg. Accept goes to AcceptClickListener with the
 * checkbox, refuse to PermissionGrantListener, and key events to MenuKeyDismissListener.
 */
package com.tencent.qube.engine.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;
import com.tencent.smtt.permission.PermissionListener;

final class PermissionRequestRunnable implements Runnable
{
  EngineClient master;
  String title;
  String msg;
  String nomsg;
  PermissionListener callback;
  String type;
  
  PermissionRequestRunnable(EngineClient obj, String t, String m, String no,
		  PermissionListener cb, String flag)
  {
    master = obj;
    title = t;
    msg = m;
    nomsg = no;
    callback = cb;
    type = flag;
  }
  
  public final void run()
  {
    Context context = EngineManager.getInstance().getHostContext();
    AlertDialogBuilder builder = new AlertDialogBuilder(context);
    builder.setTitle(title);
    // Reuses the exit-confirm layout, whose clear_history checkbox serves as the permission
    // checkbox here.
    View view = LayoutInflater.from(context)
        .inflate(R.layout.exit_confirm_content, null, false);
    ((TextView) view.findViewById(R.id.confirm_content)).setText(msg);
    CheckBox cb = (CheckBox) view.findViewById(R.id.clear_history);
    cb.setText(nomsg);
    // Ticked by default, so accepting without touching it passes true as the third argument of
    // onPermissionProvided.
    cb.setChecked(true);
    builder.setCustomView(view);
    builder.setPositiveButtonRes(R.string.accept,
        new AcceptClickListener(this, cb));
    builder.setNegativeButtonRes(R.string.refuse,
        new PermissionGrantListener(this, cb));
    QubeAlertDialog d = builder.create();
    d.setOnKeyListener(new MenuKeyDismissListener(this));
    d.show();
  }
  
}
