/*
 * Feeds the browser's list view from a File array and renders each row as a name with an icon, or
 * as the "up one level" label for the parent row. It reads FileBrowserView.currentDir and
 * externalRoot to apply the same index-0 rule that listEntries uses when adding the parent.
 * DeleteClickListener and RenameClickListener change rows through remove and replaceAt, then call
 * notifyDataSetChanged themselves.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qube.util.FileUtils2;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rows are File objects; position 0 outside the external root is the parent directory.
 */
final class FileListAdapter extends ArrayAdapter {
    final FileBrowserView fileBrowserView;
    private LayoutInflater inflater;

    FileListAdapter(FileBrowserView fileBrowserView, Context context, File[] files) {
        // The array is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and ArrayAdapter.remove/insert would throw on it.
        super(context, R.layout.file_explorer_item, new ArrayList(Arrays
                .asList(files)));
        this.fileBrowserView = fileBrowserView;

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Removes the first item equal to the old item at position, then inserts the new file at that
     * index; the caller must call notifyDataSetChanged.
     */
    public final void replaceAt(File file, int position) {
        File f = (File) getItem(position);
        remove(f);

        insert(file, position);
    }

    /**
     * Reuses a recycled row when given one; otherwise it inflates file_explorer_item without
     * attaching it to parent.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        File file = (File) getItem(position);
        LinearLayout layout = (LinearLayout) view;
        if (view == null) {
            layout = (LinearLayout) inflater.inflate(
                    R.layout.file_explorer_item, parent, false);
            view = layout;
        }

        TextView tv = (TextView) layout.findViewById(R.id.info);

        // The folder icon is used both for the parent row and for directory rows.
        int resId = R.drawable.shoot_icon_up_dir;
        File currentDir = fileBrowserView.currentDir;
        // Same rule as listEntries: away from the external root, row 0 is the parent directory and
        // shows a fixed label instead of its name.
        if ((currentDir != null)
                && (!currentDir.getPath().equals(FileBrowserView.externalRoot.getPath()))
                && (position == 0)) {
            // show the "go up a directory" icon and label

            tv.setText(ContextHolder
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.supper_level));
            tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            // A null item returns the row as it is, without setting text, padding or selection.
            if (file == null) {
                return view;
            }

            // Files get an icon chosen by FileUtils2.getFileIconResource from the file name.
            resId = file.isDirectory() ? R.drawable.shoot_icon_up_dir
                    : FileUtils2.getFileIconResource(file.getName());

            tv.setText(file.getName());
            tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }

        TypedValue ta = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.history_selector, ta,
                true);
        int iconPadding = getContext().getResources().getDimensionPixelSize(
                R.dimen.list_item_icon_horizontal_padding);

        // The dimension is used both as the right padding and as the gap between the icon and the
        // text.
        tv.setPadding(0, 0, iconPadding, 0);
        tv.setCompoundDrawablePadding(iconPadding);

        // Passes the finished row and its position to fileListView.refreshSelectedView before
        // returning it.
        fileBrowserView.fileListView.refreshSelectedView(position, view);
        return view;
    }
}
