/*
 * Builds and shows the untrusted-certificate dialog on the host context. Its buttons are wired to
 * the SslErrorHandler given at construction: confirm calls proceed() and cancel calls cancel().
 * Each button goes through a listener that reads this task's handler field. The dialog reuses the
 * exit-confirm layout and hides that layout's clear-history checkbox.
 */
package com.tencent.qube.engine.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ResID;
import com.tencent.smtt.webkit.SslErrorHandler;

final class SslErrorDialogTask implements Runnable
{
    final EngineClient owner;
    final SslErrorHandler handler;

    SslErrorDialogTask(EngineClient owner, SslErrorHandler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        Context context = EngineManager.getInstance().getHostContext();
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        // Title, content and confirm texts are looked up by resource name at runtime through
        // ResID, not through R constants. A missing name fails inside getString.
        String titleStr = context.getString(ResID.getIdentifier(context, "untrustedErrorTitle", "string"));
        String contentStr = context.getString(ResID.getIdentifier(context, "untrustedErrorContent", "string"));
        String confirmStr = context.getString(ResID.getIdentifier(context, "untrustedErrorConfirm", "string"));
        dialogBuilder.setTitle(titleStr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.exit_confirm_content, null, false);
        TextView contentTv = (TextView) view.findViewById(R.id.confirm_content);
        contentTv.setText(contentStr);
        // The reused layout carries a checkbox from another dialog. GONE hides it and also drops
        // the space it would take.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.clear_history);
        checkBox.setVisibility(View.GONE);
        dialogBuilder.setCustomView(view);
        dialogBuilder.setPositiveButton(confirmStr, new SslProceedClickListener(this));
        // The cancel label comes from a resource id, while the confirm label is a looked-up
        // string.
        dialogBuilder.setNegativeButtonRes(R.string.cancel, new SslCancelClickListener(this));
        dialogBuilder.create().show();
    }
}
