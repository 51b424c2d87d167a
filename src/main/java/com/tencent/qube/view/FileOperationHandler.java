/*
 * Runs the long-press menu choices: item 0 opens the rename dialog, 1 the properties dialog, and 2
 * the delete confirmation. Each dialog is stored in fileBrowserView.currentDialog so the browser
 * can close it. The OK buttons are handled by RenameClickListener and DeleteClickListener, which
 * read the file and position kept here.
 */
package com.tencent.qube.view;

import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class FileOperationHandler implements OnItemSelectedListener {
    final FileBrowserView fileBrowserView;
    File file;
    /**
     * List position of the file, used by RenameClickListener to replace the row in place.
     */
    int position = -1;

    FileOperationHandler(FileBrowserView fileBrowserView, File file, int position) {
        this.fileBrowserView = fileBrowserView;
        this.file = file;
        this.position = position;
    }

    /**
     * position is the item id given in FileBrowserView.onItemLongClick, not a list index.
     */
    public final void onSelect(int position) {
        switch (position) {
        case 0: // 重命名
        {
            AlertDialogBuilder builder = new AlertDialogBuilder(fileBrowserView.context);
            builder.setCustomLayoutRes(R.layout.file_rename);
            String title = ContextHolder.getInstance().getContext()
                    .getString(R.string.rename);
            builder.setTitleText(title);
            builder.asBuilder();
            builder.setPositiveButtonRes(R.string.ok,
                    new RenameClickListener(this, builder));
            builder.setNegativeButtonRes(R.string.cancel, null);
            QubeAlertDialog dialog = builder.create();
            // Asks for the soft keyboard to be shown when the dialog opens.
            dialog.getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

            String oldName = file.getName();
            EditText editText = (EditText) dialog
                    .findViewById(R.id.file_name_edittext);
            editText.setText(oldName);

            // For a file, only the name before the last dot is selected: for "photo.jpg" the dot
            // is at 5, so 0 to 5 selects "photo". Directories and names without a dot are not
            // selected.
            int lastDotPos = file.getName().lastIndexOf('.');
            if (!file.isDirectory() && lastDotPos >= 0) {
                editText.setSelection(0, lastDotPos);
                editText.scrollBy(Integer.MAX_VALUE, 0);
            }

            // Typing hides the error text that RenameClickListener may have shown.
            editText.addTextChangedListener(new RenameTextWatcher(dialog));

            fileBrowserView.currentDialog = dialog;
            dialog.show();
            break;
        }
        case 1: // 属性
        {
            AlertDialogBuilder builder = new AlertDialogBuilder(fileBrowserView.context);
            builder.setCustomLayoutRes(R.layout.file_props);
            String title = ContextHolder.getInstance().getContext()
                    .getString(R.string.property);
            builder.setTitleText(title);
            builder.asBuilder();
            builder.setPositiveButtonRes(R.string.ok, null);

            QubeAlertDialog dialog = builder.create();

            ((TextView) dialog.findViewById(R.id.name_field))
                    .setText(file.getName());
            TextView sizeTV = (TextView) dialog.findViewById(R.id.size_field);
            // "0K" is shown until the size arrives through messageHandler and
            // FileBrowserView.handleMessage.
            sizeTV.setText("0K");
            (new DirectorySizeThread(sizeTV, file, fileBrowserView.messageHandler)).start();

            TextView posTV = (TextView) dialog.findViewById(R.id.pos_field);
            String loc = file.getPath();
            // Shows the path up to and including the last separator: "/sdcard/Download/a.txt"
            // gives "/sdcard/Download/".
            posTV.setText(loc.substring(0, loc.lastIndexOf(File.separator) + 1));

            TextView lastMdyTV = (TextView) dialog.findViewById(R.id.date_field);
            // SimpleDateFormat formats lastModified in the default time zone as year-month-day.
            SimpleDateFormat lastMdyFmt = new SimpleDateFormat("yyyy-MM-dd");

            Date lastMdy = new Date(file.lastModified());
            lastMdyTV.setText(lastMdyFmt.format(lastMdy));

            dialog.show();
            fileBrowserView.currentDialog = dialog;
            // The browser is the dismiss listener, so closing the dialog makes onDismiss cancel
            // the size thread.
            dialog.setOnDismissListener(fileBrowserView);
            break;
        }
        case 2: // 删除
        {
            AlertDialogBuilder builder = new AlertDialogBuilder(fileBrowserView.context);
            builder.setMessage(ContextHolder
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.file_delete_confirm));
            String title = ContextHolder.getInstance().getContext()
                    .getString(R.string.delete);
            builder.setTitleText(title);
            builder.asBuilder();
            // The actual delete happens only when the user confirms through DeleteClickListener.
            builder.setPositiveButtonRes(R.string.ok, new DeleteClickListener(
                    this));
            builder.setNegativeButtonRes(R.string.cancel, null);

            QubeAlertDialog dialog = builder.create();
            fileBrowserView.currentDialog = dialog;
            dialog.show();
            break;
        }
        default:
            break;
        }

        // Runs after every case, including unknown ids, to clear the highlight set by
        // fileListView.selectItem on long press.
        fileBrowserView.fileListView.clearItemBackgrounds();
    }
}
