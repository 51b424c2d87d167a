/*
 * Handles OK in the rename dialog: it checks the new name and either shows why it is rejected or
 * renames the file. A name equal to the current one does nothing. Checks run in this order: blank,
 * already taken in the same folder, leading dot, longer than 255 chars, illegal characters. Each
 * rejection writes its message into duplicate_text and calls setDismissOnClick(false) on the
 * builder. RenameTextWatcher hides that text on the next edit. On success the row at the stored
 * position is replaced with the renamed File, and the media scanner is asked to scan it.
 */
package com.tencent.qube.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.FileUtils2;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.File;
import java.util.Date;

/**
 * Keeps the builder so that a rejected name can call setDismissOnClick(false) on it.
 */
final class RenameClickListener implements
        View.OnClickListener {
    final FileOperationHandler operationHandler;
    AlertDialogBuilder dialog;

    RenameClickListener(FileOperationHandler operationHandler, AlertDialogBuilder builder) {
        this.operationHandler = operationHandler;
        this.dialog = builder;
    }

    public final void onClick(View v) {
        // The EditText is looked up from the clicked button's root view, which holds the dialog
        // layout.
        String newName = ((EditText) v.getRootView().findViewById(
                R.id.file_name_edittext)).getText().toString();
        if (!operationHandler.file.getName().equals(newName)) {
            // A name made only of spaces fails trim().length() and gets name_can_not_empty.
            if (newName != null && newName.trim().length() != 0) {
                File parent = operationHandler.file.getParentFile();
                // The check uses the name as typed: with "notes.txt" already in the folder, typing
                // "notes.txt" for "report.txt" gives duplicate_name.
                boolean exists = (parent != null)
                        && parent.isDirectory()
                        && new File(parent, newName).exists();

                if (exists) {
                    final TextView duplicateTV = (TextView) v.getRootView()
                            .findViewById(R.id.duplicate_text);
                    duplicateTV.setVisibility(View.VISIBLE);
                    String text = ContextHolder.getInstance().getContext()
                            .getString(R.string.duplicate_name);
                    duplicateTV.setText(text);
                    dialog.setDismissOnClick(false);
                } else if (!"".equals(newName) && newName != null) {

                    // A leading dot is rejected because File.isHidden is true for such names on
                    // Unix-like systems, so HiddenFileFilter would hide the renamed file from the
                    // list.
                    if (newName != null && newName.length() > 0
                            && newName.startsWith(".")) {
                        final TextView duplicateTV = (TextView) v.getRootView()
                                .findViewById(R.id.duplicate_text);
                        duplicateTV
                                .setText(R.string.require_valid_file_name);
                        duplicateTV.setVisibility(View.VISIBLE);
                        dialog.setDismissOnClick(false);
                    } else if (newName != null && newName.length() > 255) {
                        // 文件长度限制简单处理
                        final TextView duplicateTV = (TextView) v.getRootView()
                                .findViewById(R.id.duplicate_text);
                        duplicateTV
                                .setText(ContextHolder
                                        .getInstance()
                                        .getContext()
                                        .getString(
                                                R.string.name_length_info));
                        duplicateTV.setVisibility(View.VISIBLE);
                        dialog.setDismissOnClick(false);
                    } else if (!FileUtils2.hasNoIllegalChars(newName)) {
                        // 特殊字符简单处理
                        final TextView duplicateTV = (TextView) v.getRootView()
                                .findViewById(R.id.duplicate_text);
                        duplicateTV.setText(R.string.file_name_invalid);
                        duplicateTV.setVisibility(View.VISIBLE);
                        dialog.setDismissOnClick(false);
                    } else {
                        File renamedFile = new File(operationHandler.file.getParentFile(),
                                newName);
                        // renameTo returns false instead of throwing; that case shows
                        // file_rename_fail.
                        boolean success = operationHandler.file.renameTo(renamedFile);
                        if (success) {
                            FileListAdapter fla = (FileListAdapter) (operationHandler.fileBrowserView.fileListView
                                    .getAdapter());
                            // replaceAt removes the old File and puts the new one at the same
                            // index, so the list keeps its order.
                            fla.replaceAt(renamedFile, operationHandler.position);
                            fla.notifyDataSetChanged();
                            // The modification time is set to now after the rename.
                            renamedFile.setLastModified(new Date().getTime());
                            String uri = "file://"
                                    + renamedFile.toString();
                            Uri apkuri = Uri.parse(uri);
                            // ACTION_MEDIA_SCANNER_SCAN_FILE with the file: URI asks the media
                            // scanner to index the new path.
                            EngineManager
                                    .getInstance()
                                    .getHostContext()
                                    .getApplicationContext()
                                    .sendBroadcast(
                                            new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    apkuri));

                        } else {
                            final TextView duplicateTV = (TextView) v
                                    .getRootView().findViewById(
                                            R.id.duplicate_text);
                            duplicateTV.setText(R.string.file_rename_fail);
                            duplicateTV.setVisibility(View.VISIBLE);
                            dialog.setDismissOnClick(false);
                        }
                    }
                } else {
                    final TextView duplicateTV = (TextView) v.getRootView()
                            .findViewById(R.id.duplicate_text);
                    duplicateTV.setText(R.string.require_file_name);
                    duplicateTV.setVisibility(View.VISIBLE);
                    dialog.setDismissOnClick(false);
                }
            } else {
                final TextView duplicateTV = (TextView) v.getRootView()
                        .findViewById(R.id.duplicate_text);
                duplicateTV.setVisibility(View.VISIBLE);
                String text = ContextHolder.getInstance().getContext()
                        .getString(R.string.name_can_not_empty);
                duplicateTV.setText(text);
                dialog.setDismissOnClick(false);
            }
        }
    }
}
