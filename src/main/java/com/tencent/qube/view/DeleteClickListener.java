/*
 * Deletes the file or directory picked from the long-press menu, shows an error dialog when the
 * delete fails, then drops the row from the browser's list and redraws it. It runs as the OK
 * button of the delete-confirmation dialog that FileOperationHandler builds, and it reads the
 * target from that handler's file field.
 */
package com.tencent.qube.view;

import android.view.View;

import com.tencent.qube.util.FileUtils2;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.IOException;

/**
 * Click handler for the delete confirmation; it keeps only the FileOperationHandler that opened
 * the dialog.
 */
final class DeleteClickListener implements
        View.OnClickListener {
    final FileOperationHandler operationHandler;

    DeleteClickListener(FileOperationHandler operationHandler) {
        this.operationHandler = operationHandler;
    }

    public final void onClick(View v) {
        // useAdapterRemove records whether deletion succeeded; the error dialog appears only when
        // it ends up false.
        boolean useAdapterRemove = true;
        if (!operationHandler.file.isDirectory()) {
            useAdapterRemove = operationHandler.file.delete();
        } else {
            try {
                // A directory first goes through the recursive helper; an exception from it marks
                // the delete as failed and skips the later delete() call.
                FileUtils2.deleteRecursively(operationHandler.file);
            } catch (Exception e) {
                e.printStackTrace();
                useAdapterRemove = false;
            }

            if (useAdapterRemove) {
                // Only when the helper returned normally is delete() called on the directory
                // itself, and its result decides the outcome.
                useAdapterRemove = operationHandler.file.delete();
            }
        }

        if (!useAdapterRemove) {
            AlertDialogBuilder builder = new AlertDialogBuilder(operationHandler.fileBrowserView.context);
            builder.setMessage(ContextHolder.getInstance().getContext()
                    .getString(R.string.delete_failed));
            builder.setTitleText(ContextHolder.getInstance().getContext()
                    .getString(R.string.prompt));
            builder.setPositiveButtonRes(R.string.ok, null);
            builder.create().show();
        }

        // The adapter is cast to FileListAdapter because FileBrowserView only ever installs that
        // type; remove works because the adapter holds a resizable list.
        FileListAdapter fla = (FileListAdapter) (operationHandler.fileBrowserView.fileListView.getAdapter());
        fla.remove(operationHandler.file);
        fla.notifyDataSetChanged();
    }
}
