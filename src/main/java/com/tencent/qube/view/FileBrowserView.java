/*
 * Shows a browsable list of the files on external storage, starting in the download directory, and
 * handles open, navigation, rename, properties and delete. listEntries lists a directory without
 * hidden files, sorts it with folders first, and puts the parent directory at index 0 unless the
 * directory is the external storage root. Every list update relies on that rule: position 0 away
 * from the root always means "go up". onItemClick opens files through ACTION_VIEW or moves into a
 * directory. It saves or restores the scroll position on two parallel stacks. It also swaps the
 * FileChangeObserver that watches the new directory. A long press opens a menu whose item ids 0, 1
 * and 2 lead to FileOperationHandler, which shares currentDialog, messageHandler and fileListView
 * with this view.
 */
package com.tencent.qube.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.MimeTypeResolver;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Stack;

final public class FileBrowserView extends RelativeLayout implements
        Handler.Callback, DialogInterface.OnDismissListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Starting directory from FileUtils2.getDownloadDir(); the constructor creates it when it is
     * missing.
     */
    final static private File defaultDirectory;

    /**
     * Every directory left through onItemClick is pushed here, both when going down and when going
     * up.
     */
    private Stack directoryHistory = new Stack();

    private boolean receiverRegistered = false;
    /**
     * Stays 0 in the code shown, so the long-press listener is always installed and the "up" check
     * in onItemLongClick always runs.
     */
    private int mode = 0;
    /**
     * Pushed together with scrollOffsets each time the user goes down into a folder, and popped
     * together when the "up" row is clicked, so each pair restores the view of the level being
     * returned to.
     */
    private Stack scrollPositions = new Stack();
    private Stack scrollOffsets = new Stack();

    /**
     * Currently selected directory
     */
    File currentDir;
    /**
     * Watches for modifications to the current directory
     */
    private FileChangeObserver directoryWatcher;
    /**
     * Handler for messages sent to the view
     */
    Handler messageHandler = null;

    /**
     * Cancelled by onDismiss when set.
     */
    private DirectorySizeThread dismissCallback = null; // 由于dialog关闭以后，必须中断size线程。
    private FileFilter fileFilter = null;
    /**
     * The dialog that is open now (long-press menu, rename, properties or delete); the back key,
     * dismissDialog and the sdcard listeners close it through this field.
     */
    Dialog currentDialog = null;
    Dialog sdcardDialog = null;
    /**
     * Stops showSdcardRemovedDialog from stacking alerts; only the sdcard dialog's OK button or
     * back key reset it to false.
     */
    boolean sdcardAlertShown = false;
    /**
     * Context of the application environment
     */
    Context context;

    /**
     * Root of external storage; at this path no parent row is added, so position 0 there is a real
     * entry and not "up".
     */
    static File externalRoot = null;
    QubeFileListView fileListView;
    /**
     * Any message to this handler reloads the list; release sets it to null.
     */
    RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * Path of the directory that directoryWatcher observes; only onItemClick sets it.
     */
    private String currentPath;
    private BroadcastReceiver mountReceiver;
    private View emptyView;

    static {
        // Both paths are resolved once for the class, so every instance starts in the same
        // directory and uses the same root.
        externalRoot = Environment.getExternalStorageDirectory();
        defaultDirectory = FileUtils2.getDownloadDir();
    }

    /**
     * The list and empty views come from the caller; this view only wires listeners, registers the
     * media receiver and fills the list through refreshList.
     */
    public FileBrowserView(final Context context,
            final QubeFileListView fileListView, final View emptyView) {
        super(context);
        mode = 0;
        this.context = context;

        this.fileFilter = new HiddenFileFilter();
        this.fileListView = fileListView;
        this.emptyView = emptyView;

        final File defaultDir = defaultDirectory;

        // File splitter line color and height
        fileListView.setDividerHeight(2);
        fileListView
                .setDivider(getContext().getResources().getDrawable(
                        R.drawable.download_divider_line_new));
        fileListView.setFadingEdgeLength(0);

        this.fileListView.setOnItemClickListener(this);
        // mode is 0 here, so the long-press menu is always available.
        if (mode == 0) {
            this.fileListView.setOnItemLongClickListener(this);
        }

        if (mountReceiver == null) {
            mountReceiver = new MediaUnmountReceiver(this);
        }

        // If the download directory is missing it is created first, so that the first listing
        // finds a directory to show.
        if (!defaultDir.exists()) {
            // make sure the default directory exists
            defaultDir.mkdirs();
        }

        currentPath = defaultDir.getPath();
        currentDir = defaultDir;

        TypedValue ta = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.night_alpha, ta, true);

        // The message callback runs in handleMessage, which writes the computed size into the
        // properties dialog.
        messageHandler = new Handler(this);
        // receiverRegistered guards against a second registration and tells release whether to
        // unregister.
        if (mountReceiver != null && !receiverRegistered) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            // Media intents carry a file: URI as their data; a filter without a data scheme would
            // not match them, so the receiver would never be called.
            iFilter.addDataScheme("file");
            context.registerReceiver(mountReceiver, iFilter);
            receiverRegistered = true;
            LogUtil.flush();
        }
    }

    /**
     * 列出当前文件夹下的所有文件
     *
     * @param file
     *            文件
     * @return File[] 所有文件的列表
     */
    private File[] listEntries(final File file) {
        // Returns null when file is null or is not a directory; callers turn null into an empty
        // array.
        File[] entries = null;
        if ((file != null) && file.isDirectory()) {
            // listFiles returns null when the directory cannot be read; sorting is then skipped,
            // but the parent row can still be added.
            entries = file.listFiles(fileFilter);
            if (entries != null) {
                Arrays.sort(entries, new FileNameComparator());
            }

            // Runs after sorting so the parent stays at index 0 and is never sorted in among the
            // folders.
            entries = altLevelUp(file, entries);
        }

        return entries;
    }

    /**
     * Puts the parent directory in front of the entries unless file is the external storage root
     * or has no parent. For example, three entries become a new array of four: the old ones are
     * copied to indexes 1 to 3 and the parent goes to index 0. With null entries the result holds
     * only the parent.
     */
    private File[] altLevelUp(File file, File[] entries) {
        // 如果非sdcard root目录，则显示向上
        if (!file.getPath().equals(externalRoot.getPath())) {
            // 插入上一级目录
            File parent = file.getParentFile();

            if (parent != null) {
                File[] all = entries;
                if (all != null) {
                    // A new array is needed because a Java array cannot grow; arraycopy moves the
                    // entries one slot to the right.
                    all = new File[entries.length + 1];
                    System.arraycopy(entries, 0, all, 1, entries.length);
                } else {
                    all = new File[1];
                }

                all[0] = parent;

                entries = all;

            }
        }
        return entries;
    }

    /**
     * Shows an alert that the sdcard has been removed
     */
    void showSdcardRemovedDialog() {
        // While sdcardAlertShown is true, later unmount events show nothing until one of the
        // sdcard dialog listeners resets it.
        if (!sdcardAlertShown) {
            sdcardAlertShown = true;
            if (sdcardDialog != null) {
                LogUtil.flush();
            } else {
                LogUtil.flush();
                // Its OK button and back key both close currentDialog and this dialog and clear
                // sdcardAlertShown.
                sdcardDialog = new AlertDialogBuilder(context)
                        .setMessageRes(R.string.file_picker_sdcard_removed)
                        .setTitleRes(R.string.info)
                        .setPositiveButtonRes(R.string.ok,
                                new SdcardRemovedClickListener(this))
                        .create();
                // The key listener consumes the first back press and resets the same state as the
                // OK button.
                sdcardDialog.setOnKeyListener(new SdcardRemovedKeyListener(this));
                sdcardDialog.show();
            }
        }
    }

    /**
     * Closes the open dialog and clears the field so that a later back press does not act on a
     * dialog that is gone.
     */
    public final void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Must run when the view is discarded: it unregisters the media receiver, stops the directory
     * watcher and drops the refresh handler.
     */
    protected final void release() {
        if (receiverRegistered && mountReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the exception is ignored so the flag is still reset.
            try {
                context.unregisterReceiver(mountReceiver);
            } catch (IllegalArgumentException e) {
            }
            receiverRegistered = false;

            LogUtil.flush();
        }

        if (directoryWatcher != null) {
            directoryWatcher.stopWatching();
            directoryWatcher = null;
        }

        refreshHandler = null;
    }

    /**
     * Rebuilds the adapter from currentDir and switches between the list and emptyView.
     */
    public final void refreshList() {
        File[] entries = listEntries(currentDir);
        if (entries == null) {
            entries = new File[0];
        }
        // A new adapter is built each time, which loses the current scroll position.
        fileListView.setAdapter(new FileListAdapter(this, context, entries));
        FileListAdapter adapter = (FileListAdapter) fileListView.getAdapter();
        adapter.notifyDataSetChanged();

        // The count includes the parent row, so the empty view can appear only at the external
        // root or when the directory has no parent.
        boolean isListEmpty = adapter.getCount() <= 0 ? true : false;
        if (isListEmpty) {
            if (this.fileListView != null) {
                this.fileListView.setVisibility(View.GONE);
            }
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.fileListView != null) {
                this.fileListView.setVisibility(View.VISIBLE);
            }
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles only what == 0 and returns false for any other code so that the message can be
     * processed elsewhere.
     */
    public final boolean handleMessage(Message msg) {
        boolean handled = false;

        switch (msg.what) {
        // Integer division turns bytes into kilobytes rounded down: 1536 bytes shows "1K", and
        // 1023 bytes shows "0K".
        case 0: // size computed for the properties dialog
            ((TextView) msg.obj).setText((msg.getData().getLong("size") / 1024)
                    + "K");
            handled = true;
            break;
        }

        return handled;
    }

    /**
     * Callback used when the properties dialog is dismissed
     */
    public final void onDismiss(DialogInterface dialog) {
        // stop the size thread of the properties dialog
        if (dismissCallback != null) {
            // Asks the size thread to stop once the properties dialog closes.
            dismissCallback.cancel();
        }
    }

    /**
     * @param parentView
     *            The AdapterView where the click happened.
     * @param v
     *            The view within the AdapterView that was clicked (this will be
     *            a view provided by the adapter)
     * @param position
     *            The position of the view in the adapter.
     * @param id
     *            The row id of the item that was clicked.
     */
    public final void onItemClick(AdapterView parentView, View v, int position,
            long id) {
        // Every list item is a File, including the parent row at index 0.
        File file = ((File) (fileListView.getItemAtPosition(position)));
        if (file.isDirectory()) {
            // backEntry is true for the parent row: index 0 while the current directory is not the
            // external root.
            boolean backEntry = false;

            // 判断当前选择条目是否属于向上图标
            backEntry = (currentDir != null)
                    && (!currentDir.getPath().equals(externalRoot.getPath()))
                    && (position == 0);

            // 如果不是向上操作，则保存滚动条目，以便向下进入后能向上返回到之前浏览的条目位置
            if (!backEntry) {
                // When going down, the first visible position and the pixel offset of its top row
                // are saved so the same view can be restored on the way back up.
                int scrollPos = this.fileListView.getFirstVisiblePosition();
                int offset = 0;
                if (this.fileListView.getChildAt(0) != null) {
                    offset = this.fileListView.getChildAt(0).getTop();
                }

                scrollPositions.push(scrollPos);
                scrollOffsets.push(offset);
            }

            // Lists a new File built from the clicked path, with the parent row added by the same
            // rule as refreshList.
            File[] entries = listEntries(new File(file.getPath()));
            if (entries == null) {
                entries = new File[0];
            }

            // This branch installs the adapter directly and does not call refreshList.
            fileListView.setAdapter(new FileListAdapter(this, context, entries));

            // 设置当前路径
            currentPath = file.getPath();

            // 如果父窗口已改变，则原监听不再有效
            if (directoryWatcher != null) {
                // The old observer is stopped before a new one is made, so only one directory is
                // watched at a time.
                directoryWatcher.stopWatching();
                directoryWatcher = null;
            }

            // 设置新的监听
            directoryWatcher = new FileChangeObserver(this, currentPath);
            directoryWatcher.startWatching();

            // 记录由哪个文件夹进入的新文件夹
            File parent = currentDir;
            // 记录打开记录
            directoryHistory.push(currentDir);
            // currentDir changes only after history is pushed, so the stack holds the directory
            // being left.
            currentDir = file;

            // parent is the old currentDir, so this gives the same result as the first backEntry
            // check, computed before navigation.
            backEntry = (parent != null)
                    && (!parent.getPath().equals(externalRoot.getPath()))
                    && (position == 0);

            // 如果为向上操作，则弹出已记录的原滚动位置
            if (backEntry && !scrollPositions.isEmpty()
                    && !scrollOffsets.isEmpty()) {
                // The stacks are popped only when going up, and only when both are non-empty,
                // because the user may have started below the level being returned to.
                int scrollPos = (Integer) scrollPositions.pop();
                int offset = (Integer) scrollOffsets.pop();
                // setSelectionFromTop runs after setAdapter so it positions the new list, not the
                // old one.
                if (scrollPos >= 0) {
                    this.fileListView.setSelectionFromTop(scrollPos, offset);
                }
            }
        } else {
            // if it's a file, open it
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);

            // For the extension, "a.tar.gz" has its last dot at index 5, so the substring starts
            // at 6 and gives "gz".
            int index = file.getName().lastIndexOf('.');

            // A name with no dot starts the substring at its full length, so the extension gets no
            // characters.
            int length = index == -1 ? file.getName().length() : index + 1;

            String ext = file.getName().substring(length);

            MimeTypeResolver resolver = MimeTypeResolver.getInstance();

            String type = resolver.getMimeType(ext);

            // Uri.fromFile gives a file: URI; the MIME type comes from MimeTypeResolver for that
            // extension.
            intent.setDataAndType(Uri.fromFile(file), type);

            try {
                // ActivityNotFoundException means no installed app handles this type; the user
                // sees the unsupported-type dialog instead.
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                String message = ContextHolder.getInstance().getContext()
                        .getString(R.string.unsupport_file_type);

                new AlertDialogBuilder(context).setMessage(message)
                        .setTitleRes(R.string.info)
                        .setPositiveButtonRes(R.string.ok, null).create()
                        .show();
            }
        }
    }

    /**
     * 处理文件和文件夹的长按，弹出重命名、属性、删除的操作菜单
     *
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView,
     *      android.view.View, int, long)
     */

    public final boolean onItemLongClick(AdapterView parentView, View v,
            int position, long id) {
        // backLong uses the same "up" rule as onItemClick, so the parent row gets no menu.
        File file = ((File) (fileListView.getItemAtPosition(position)));
        boolean backLong = false;
        if (mode == 0) {
            backLong = (currentDir != null)
                    && (!currentDir.getPath().equals(externalRoot.getPath()))
                    && (position == 0);
        }

        if (!backLong) {
            fileListView.selectItem(position, v);
            // Menu items 0, 1 and 2 match the cases in FileOperationHandler.onSelect: rename,
            // properties and delete.
            CenterPopMenuDialog dialog = CenterPopMenuDialog
                    .create(context, new int[] { 3 });
            // The handler keeps file and position; rename uses the position later to replace the
            // row in place.
            FileOperationHandler osh = new FileOperationHandler(this, file, position);
            if (file.isFile()) {
                dialog = CenterPopMenuDialog
                        .create(context, new int[] { 3 });
            }

            dialog.addItem(R.drawable.center_pop_menu_rename_new,
                    R.string.rename, osh, 0);
            dialog.addItem(R.drawable.center_pop_menu_properties_new,
                    R.string.properties, osh, 1);
            dialog.addItem(R.drawable.center_pop_menu_delete_normal_new,
                    R.string.delete, osh, 2);
            // Stored so that the back key, dismissDialog or the sdcard dialog can close the menu.
            currentDialog = dialog;
            dialog.show();
        }

        // Returns false for the parent row, so that long press is not consumed.
        return !backLong;
    }

    public final boolean onKeyDown(int keyCode, KeyEvent ev) {
        boolean handled = false;
        // The first back press is always consumed, even with no dialog open; repeats and other
        // keys go to RelativeLayout.
        if (keyCode == KeyEvent.KEYCODE_BACK && ev.getRepeatCount() == 0) {
            // 当按返回键时，如果已点击了某个空间并显示对话框，则关闭对话框
            if ((currentDialog != null) && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, ev);
        }

        return handled;
    }

    /**
     * When the window gains or loses focus, rows for files that no longer exist are removed, with
     * one redraw at the end.
     */
    public final void onWindowFocusChanged(boolean hasFocus) {
        boolean changed = false;
        ArrayAdapter adapter = (ArrayAdapter) fileListView.getAdapter();
        if (adapter != null) {
            // The parent row at index 0 is checked the same way as the other rows.
            for (int i = 0; i < adapter.getCount(); i++) {
                File file = ((File) adapter.getItem(i));
                if (!file.exists()) {
                    adapter.remove(file);
                    // remove shifts later items left, so i steps back to check the item that moved
                    // into the freed slot. For example, removing B from [A,B,C] at i=1 leaves C at
                    // index 1, which is checked next.
                    i--;
                    changed = true;
                }
            }

            if (changed) {
                adapter.notifyDataSetChanged();
            }
        }

        // The super call runs last, after the list has been pruned.
        super.onWindowFocusChanged(hasFocus);
    }

}
