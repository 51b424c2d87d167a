/*
 * Hosts the download screen: a tasks page with collapsible ongoing and downloaded lists, and a
 * file-manager page driven by FileBrowserView, switched by two tabs. Task events flow from the
 * DownloadManager through TaskStateListener into refreshLists, which posts DownloadListRefresher
 * to reload the task lists and invalidate both adapters. Separately, ProgressPollRunnable reposts
 * itself every second and redraws visible rows through refreshItemView, which uses the static
 * state helpers for icon, label colour and progress drawable. The static show methods store each
 * dialog in the shared dialog field for dismissDialog, and release must be called to unregister
 * the listener and stop polling.
 */
package com.tencent.qube.view;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.download.DownloadManager;
import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.qube.engine.download.TaskListener;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;
import com.tencent.smtt.util.SizeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class DownloadExplorerView extends RelativeLayout implements View.OnClickListener {
    Context context;
    LayoutInflater inflater;
    /**
     * Two labels built by DownloadListRefresher, index 0 for the ongoing group and index 1 for the
     * downloaded group, cleared and refilled on each refresh.
     */
    public LinkedList groupTitles;
    /**
     * Set by reloadTasks to the manager's queue; every reload swaps in the list object the manager
     * returns rather than updating the old one.
     */
    List ongoingTasks;
    /**
     * Set by reloadTasks to the manager's full task list; a delete-all request copies file names
     * out of it.
     */
    List downloadedTasks;
    List placeholderList;
    /**
     * File names gathered by showDeleteConfirmDialog for a delete-all, cleared before each fill so
     * only the latest request's names remain.
     */
    List deletedFileNames = new ArrayList();

    DownloadManager downloadManager;
    /**
     * The one dialog currently shown by this view; each show helper overwrites it, and
     * dismissDialog clears it after closing.
     */
    Dialog dialog;
    /**
     * Created on first use by showDownloadedItemMenu and reused afterwards; its holder is
     * overwritten every time the menu opens.
     */
    DownloadedMenuActionHandler popupMenuListener;

    View downloadPage;
    QubeFileListView ongoingList;
    QubeFileListView downloadedList;

    ImageView downloadedBottomLine;
    ImageView ongoingBottomLine;

    View ongoingGroupTitle;
    View downloadedGroupTitle;
    TextView ongoingCountView;
    TextView downloadedCountView;
    private ImageView ongoingGroupIcon;
    private ImageView downloadedGroupIcon;

    OngoingGroupAdapter ongoingAdapter;
    DownloadedGroupAdapter downloadedAdapter;

    private TextView downloadTab;
    private TextView fileManagerTab;
    private View noFileIcon;

    private QubeFileListView fileList;
    private FileBrowserView fileListController;

    private RelativeLayout titleArea;
    private ImageView controlButton;
    private ImageView downloadingSelected;
    private ImageView filesystemSelected;

    View noDownloadSign;
    private DownloadListItemListener itemListener;
    /**
     * Tracked in onWindowFocusChanged and returned by hasWindowFocus in place of the platform
     * value.
     */
    private boolean windowHasFocus;

    boolean ongoingExpanded;
    boolean downloadedExpanded;

    Handler handler;
    /**
     * Row heights in pixels, read once from dimension resources at construction.
     */
    final int ongoingItemHeight;
    final int downloadedItemHeight;

    private TaskListener taskListener;

    /**
     * Scheduled one second after construction; it reposts itself, so only release stops it.
     */
    Runnable progressPoller;

    public DownloadExplorerView(Context context) {
        super(context);
        this.itemListener = new DownloadListItemListener(this);
        this.windowHasFocus = false;
        this.ongoingExpanded = true;
        this.downloadedExpanded = true;
        this.handler = new Handler();
        this.ongoingItemHeight = getResources().getDimensionPixelSize(R.dimen.download_list_ongoing_item_height);
        this.downloadedItemHeight = getResources().getDimensionPixelSize(R.dimen.download_list_downloaded_item_height);
        this.progressPoller = new ProgressPollRunnable(this);
        this.taskListener = new TaskStateListener(this);

        this.context = context;
        this.groupTitles = new LinkedList();
        this.inflater = LayoutInflater.from(this.context);
        this.placeholderList = new ArrayList();
        // The manager comes from the engine singleton; its task listener is registered only at the
        // end, after every view the callbacks touch has been looked up.
        this.downloadManager = EngineManager.getInstance().getCacheStore();
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.download_explorer, this);
        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        TypedValue typedValue = new TypedValue();
        this.downloadPage = findViewById(R.id.download_page);
        this.ongoingList = (QubeFileListView)findViewById(R.id.download_ongoing_list);
        this.downloadedList = (QubeFileListView)findViewById(R.id.download_downloaded_list);
        this.downloadedBottomLine = (ImageView)findViewById(R.id.download_group_downloaded_bottom);
        // 4 is INVISIBLE: the line keeps its space but is not drawn.
        this.downloadedBottomLine.setVisibility(4);

        this.ongoingBottomLine = (ImageView)findViewById(R.id.download_ongoing_bottom_line);

        this.ongoingGroupTitle = findViewById(R.id.download_ongoing_group_title);
        this.downloadedGroupTitle = findViewById(R.id.download_downloaded_group_title);

        // Both group titles route to this view's onClick, which collapses or expands the matching
        // list.
        this.ongoingGroupTitle.setOnClickListener(this);
        this.downloadedGroupTitle.setOnClickListener(this);

        this.ongoingGroupIcon = ((ImageView)this.ongoingGroupTitle.findViewById(R.id.download_list_ongoing_group_icon));
        this.downloadedGroupIcon = ((ImageView)this.downloadedGroupTitle.findViewById(R.id.download_list_downloaded_group_icon));

        this.ongoingAdapter = new OngoingGroupAdapter(this);
        this.downloadedAdapter = new DownloadedGroupAdapter(this);

        this.ongoingList.setAdapter(this.ongoingAdapter);
        // One listener object handles clicks and long clicks for both task lists.
        this.ongoingList.setOnItemClickListener(this.itemListener);
        this.ongoingList.setOnItemLongClickListener(this.itemListener);
        // Allows focusable views inside rows to receive focus.
        this.ongoingList.setItemsCanFocus(true);
        this.ongoingList.setDivider(this.context.getResources().getDrawable(R.drawable.download_dividerline));
        this.ongoingList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.download_list_divider_height));

        this.downloadedList.setAdapter(this.downloadedAdapter);
        this.downloadedList.setOnItemClickListener(this.itemListener);
        this.downloadedList.setOnItemLongClickListener(this.itemListener);
        this.downloadedList.setItemsCanFocus(true);
        this.downloadedList.setDivider(this.context.getResources().getDrawable(R.drawable.download_dividerline));
        this.downloadedList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.download_list_divider_height));

        this.downloadTab = ((TextView)findViewById(R.id.download_task));
        this.fileManagerTab = ((TextView)findViewById(R.id.file_manager));
        this.downloadTab.setOnClickListener(this);
        this.fileManagerTab.setOnClickListener(this);

        this.noFileIcon = findViewById(R.id.no_file_icon);

        this.fileList = ((QubeFileListView)findViewById(R.id.download_filelist));

        // The file-manager page gets its list and empty-state icon here; its refreshList runs
        // whenever that tab is chosen.
        this.fileListController = new FileBrowserView(this.context, this.fileList, this.noFileIcon);

        this.titleArea = ((RelativeLayout)findViewById(R.id.download_title_area));
        this.titleArea.setOnClickListener(this);

        this.controlButton = ((ImageView)findViewById(R.id.download_control));
        this.controlButton.setOnClickListener(this);

        this.downloadingSelected = ((ImageView)findViewById(R.id.download_downloading_selected));
        this.filesystemSelected = ((ImageView)findViewById(R.id.download_filesystem_selected));

        this.noDownloadSign = findViewById(R.id.no_download_sign);

        // Chooses between the empty sign and the task page from the task counts; 0 is VISIBLE and
        // 8 is GONE.
        if ((this.ongoingTasks.size() == 0) && (this.downloadedTasks.size() == 0)) {
            this.noDownloadSign.setVisibility(0);
            this.downloadPage.setVisibility(8);
        } else {
            this.downloadPage.setVisibility(0);
            this.noDownloadSign.setVisibility(8);
        }

        getContext().getTheme().resolveAttribute(R.attr.night_alpha, typedValue, true);

        // The downloaded list starts GONE, so the first tap on its group title expands it.
        this.downloadedList.setVisibility(8);

        if (this.downloadedTasks.size() == 0)
            this.downloadedBottomLine.setVisibility(4);
        if (this.ongoingTasks.size() == 0)
            this.ongoingBottomLine.setVisibility(4);


        // Only the ongoing group shows the expanded icon at start, matching its list being the
        // visible one.
        this.ongoingGroupIcon.setImageResource(R.drawable.download_group_expand);


        // Registered here and removed in release; from now on task starts, completions and
        // failures drive refreshes.
        this.downloadManager.addTaskListener(this.taskListener);

        // The first progress poll runs after one second; ProgressPollRunnable then reschedules
        // itself.
        this.handler.postDelayed(this.progressPoller, 1000L);
    }

    /**
     * Swaps a row's progress drawable by task state and redraws its fill: codes 5 and 4 use the
     * error drawable, 0 and 6 the pause drawable, any other code the going drawable. Each drawable
     * is cast to LayerDrawable and its layers 0 and 1 are used, so the holder's three drawables
     * must be built that way or the casts fail.
     */
    public static void updateProgressStyle(ProgressBar progressBar, int state, DownloadItemHolder listItemHolder) {
        if ((state == 5) || (state == 4))
            progressBar.setProgressDrawable(listItemHolder.errorDrawable);
        else if ((state == 0) || (state == 6))
            progressBar.setProgressDrawable(listItemHolder.pauseDrawable);
        else {
            progressBar.setProgressDrawable(listItemHolder.goingDrawable);
        }

        // Picks a reference drawable whose bounds are already set, trying going, then pause, then
        // error; if none has bounds it logs and falls back to going.
        Drawable drawabler;
        if (!listItemHolder.goingDrawable.getBounds().isEmpty()) {
            drawabler = listItemHolder.goingDrawable;
        } else {
            if (!listItemHolder.pauseDrawable.getBounds().isEmpty()) {
                drawabler = listItemHolder.pauseDrawable;
            } else {
                if (!listItemHolder.errorDrawable.getBounds().isEmpty()) {
                    drawabler = listItemHolder.errorDrawable;
                } else {
                    LogUtil.flush();
                    drawabler = listItemHolder.goingDrawable;
                }
            }
        }

        // The same state grouping picks the target: copyBounds writes the reference bounds into
        // the Rect the target returns from getBounds, and the target's layers 0 and 1 take the
        // reference layers' bounds, so a freshly swapped drawable is laid out like the one already
        // measured.
        if ((state == 5) || (state == 4)) {
            drawabler.copyBounds(listItemHolder.errorDrawable.getBounds());
            ((LayerDrawable)listItemHolder.errorDrawable).getDrawable(0).setBounds(((LayerDrawable)drawabler).getDrawable(0).getBounds());
            ((LayerDrawable)listItemHolder.errorDrawable).getDrawable(1).setBounds(((LayerDrawable)drawabler).getDrawable(1).getBounds());
        } else if ((state == 0) || (state == 6)) {
            drawabler.copyBounds(listItemHolder.pauseDrawable.getBounds());
            ((LayerDrawable)listItemHolder.pauseDrawable).getDrawable(0).setBounds(((LayerDrawable)drawabler).getDrawable(0).getBounds());
            ((LayerDrawable)listItemHolder.pauseDrawable).getDrawable(1).setBounds(((LayerDrawable)drawabler).getDrawable(1).getBounds());
        } else {
            drawabler.copyBounds(listItemHolder.goingDrawable.getBounds());
            ((LayerDrawable)listItemHolder.goingDrawable).getDrawable(0).setBounds(((LayerDrawable)drawabler).getDrawable(0).getBounds());
            ((LayerDrawable)listItemHolder.goingDrawable).getDrawable(1).setBounds(((LayerDrawable)drawabler).getDrawable(1).getBounds());
        }

        // Fraction of the bar filled, left at 0 when max is 0 or less so there is no division by
        // zero.
        int i = progressBar.getProgress();
        float f = 0.0F;
        if (progressBar.getMax() > 0) {
            f = (float) i / progressBar.getMax();
        }
        Drawable levelDrawable = null;

        Drawable progressDrawable = progressBar.getProgressDrawable();

        if ((progressDrawable instanceof LayerDrawable)) {
            // The level goes to the layer with that id when the progress drawable is a
            // LayerDrawable holding one, otherwise to the whole drawable.
            levelDrawable = ((LayerDrawable)progressDrawable).findDrawableByLayerId(16908301);
        }

        if (levelDrawable == null) {
            levelDrawable = progressDrawable;
        }
        // Drawable levels run from 0 to 10000; progress 250 of max 1000 gives a fraction of 0.25
        // and a level of 2500.
        levelDrawable.setLevel((int)(10000.0F * f));
    }

    // Updates icon, state text, progress and size texts of a row from its task.
    static void refreshItemView(DownloadItemHolder holder) {
        DownloadTask2 task = holder.task;
        // Rows without a task are left untouched.
        if (task != null) {
            holder.statusIcon.setImageResource(iconForState(task.errorCode));
            applyStateText(holder.statusInfoView, holder.task.errorCode);
            // Runs before setProgress below, so the level it writes comes from the bar's previous
            // progress value.
            updateProgressStyle(holder.progressBar, holder.task.errorCode, holder);
            long downloaded = task.getDownloadedBytes();
            long total = task.getTotalBytes();
            // The size text shows total bytes, not the downloaded amount; speed and remaining time
            // come straight from the task.
            holder.fileSizeView.setText(SizeFormatter.formatSize(total));
            holder.extraInfoView.setText(SizeFormatter.formatSpeed(task.getSpeed()));
            holder.timeInfoView.setText(task.getEstimatedRemainingTime());
            // progressPercent returns thousandths when the total is known, for example 400 of 1600
            // bytes gives 250.
            holder.progressBar.setProgress(progressPercent(downloaded, total));
            // Only codes 0 and 6 make the speed and time texts INVISIBLE, keeping the row's
            // layout; codes 1, 2 and every other code show them.
            if (task.errorCode != 1 && task.errorCode != 2) {
                if (task.errorCode != 0 && task.errorCode != 6) {
                    holder.extraInfoView.setVisibility(0);
                    holder.timeInfoView.setVisibility(0);
                } else {
                    holder.extraInfoView.setVisibility(4);
                    holder.timeInfoView.setVisibility(4);
                }
            } else {
                holder.extraInfoView.setVisibility(0);
                holder.timeInfoView.setVisibility(0);
            }
        }
    }

    /**
     * Builds the delete confirmation; position -1 stands for every task, and any other value is
     * handed on to DownloadDeleteListener together with the check box when OK is pressed.
     */
    static void showDeleteConfirmDialog(DownloadExplorerView explorer, int position) {
        AlertDialogBuilder builder = new AlertDialogBuilder(explorer.context);
        builder.setTitleRes(R.string.delete);
        View view = LayoutInflater.from(explorer.context).inflate(R.layout.download_delete_confirm_content, null, false);
        builder.setCustomView(view);
        ((TextView) view.findViewById(R.id.delete_confirm_message)).setText(R.string.download_delete_confirm_message);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.delete_with_file);
        ((TextView) view.findViewById(R.id.download_delete_msg)).setOnClickListener(new CheckBoxToggleListener(explorer, checkBox));
        // Delete-all drops the downloaded rows too, so their file names are kept here for the
        // listener to delete.
        if (position == -1) {
            explorer.deletedFileNames.clear();
            for (Object task : explorer.downloadedTasks) {
                explorer.deletedFileNames.add(((DownloadTask2)task).getFileName());
            }
        }
        builder.setPositiveButtonRes(R.string.ok, new DownloadDeleteListener(explorer, checkBox, position));
        builder.setNegativeButtonRes(R.string.cancel, null);
        // Kept in explorer.dialog so dismissDialog can close it later; it replaces any dialog
        // stored before.
        explorer.dialog = builder.create();
        explorer.dialog.show();
    }

    /**
     * Opens a menu for a finished row with open, restart, task detail and delete entries under ids
     * 0, 1, 3 and 4, all routed to one shared handler.
     */
    static void showDownloadedItemMenu(DownloadExplorerView explorer, DownloadItemHolder holder) {
        CenterPopMenuDialog menu = CenterPopMenuDialog.create(explorer.context, new int[]{4});
        if (explorer.popupMenuListener == null) {
            explorer.popupMenuListener = new DownloadedMenuActionHandler(explorer);
        }
        // The handler is shared across menus, so setting the holder here decides which row the
        // chosen action applies to.
        explorer.popupMenuListener.holder = holder;
        menu.addItem(R.drawable.center_pop_menu_open_new, R.string.open, explorer.popupMenuListener, 0);
        menu.addItem(R.drawable.center_pop_menu_restart_new, R.string.restart, explorer.popupMenuListener, 1);
        menu.addItem(R.drawable.center_pop_menu_task_detail_new, R.string.task_detail, explorer.popupMenuListener, 3);
        menu.addItem(R.drawable.center_pop_menu_delete_normal_new, R.string.delete, explorer.popupMenuListener, 4);
        explorer.dialog = menu;
        menu.show();
    }

    /**
     * Shows the task's name, size, path, date and link; time is epoch milliseconds, formatted as
     * yyyy-MM-dd in the default time zone.
     */
    static void showTaskDetailDialog(DownloadExplorerView explorer, CharSequence fileName, CharSequence fileSize, String path, long time, String url) {
        AlertDialogBuilder builder = new AlertDialogBuilder(explorer.context);
        builder.setTitleRes(R.string.task_detail);
        View view = LayoutInflater.from(explorer.context).inflate(R.layout.download_task_detail_content, null, false);
        builder.setCustomView(view);
        TextView fileNameView = (TextView) view.findViewById(R.id.filename);
        TextView sizeView = (TextView) view.findViewById(R.id.size);
        TextView pathView = (TextView) view.findViewById(R.id.path);
        TextView dateView = (TextView) view.findViewById(R.id.date);
        TextView urlView = (TextView) view.findViewById(R.id.url);
        fileNameView.setText(fileName);
        sizeView.setText(fileSize);
        pathView.setText(path);
        urlView.setText(url);
        dateView.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
        builder.setNegativeButtonRes(R.string.ok, null);
        // The copy button reads urlView at click time, so it copies the link set just above.
        builder.setPositiveButtonRes(R.string.link_copy, new CopyLinkClickListener(explorer, urlView));
        explorer.dialog = builder.create();
        explorer.dialog.show();
    }

    /**
     * Returns false and shows a long toast when no SD card is mounted, otherwise true with no
     * message.
     */
    static boolean checkSdcardAvailable(DownloadExplorerView explorer) {
        boolean available = true;
        if (!FileUtils2.isSdCardMounted()) {
            Toast.makeText(explorer.context, R.string.sdcard_not_exist, 1).show();
            available = false;
        }
        return available;
    }

    /**
     * Maps a task code to its row icon: 0, 1 and 2 share the going icon, 4 and 5 the failure icon,
     * 3 the complete icon, 6 the pause icon, and any other code the favourite icon.
     */
    static int iconForState(int state) {
        switch (state) {
            case 1:
            case 2:
                return R.drawable.download_icon_going_new;
            case 0:
                return R.drawable.download_icon_going_new;
            case 4:
            case 5:
                return R.drawable.download_failure_icon_new;
            case 3:
                return R.drawable.download_complete_icon_new;
            case 6:
                return R.drawable.download_pause_icon_new;
        }
        return R.drawable.icon_favorite;
    }

    // With an unknown total the value is estimated from the downloaded bytes and capped.
    static int progressPercent(long downloaded, long total) {
        int kb = 0;
        if ((total <= 0L) || (downloaded <= 0L)) {
            if (total <= 0L) {
                kb = (int) downloaded / 3072;
                if (kb > 95000) {
                    kb = 95000;
                }
            }
        } else {
            kb = (int)(1000L * downloaded / total);
        }
        return kb;
    }

    /**
     * Sets a row's state label and colour: codes 0, 1 and 2 show the going text in one colour, 3
     * and unknown codes the same text in another, 6 the pause text, 4 and 5 the error text.
     */
    static void applyStateText(TextView textView, int state) {
        int color;
        int resid;
        switch (state) {
            case 0:
                resid = R.string.download_going;
                color = -9404272;
                break;
            case 1:
            case 2:
                resid = R.string.download_going;
                color = -9404272;
                break;
            case 6:
                resid = R.string.download_pause;
                color = -39936;
                break;
            case 3:
                resid = R.string.download_going;
                color = -16748027;
                break;
            case 4:
            case 5:
                resid = R.string.download_errored;
                color = -2424832;
                break;
            default:
                resid = R.string.download_going;
                color = -16748027;
        }

        textView.setText(resid);
        textView.setTextColor(color);
    }

    /**
     * Must run when the view is discarded: it unregisters the task listener and cancels the
     * pending poll, which would otherwise keep rescheduling itself, then closes and releases the
     * file browser.
     */
    public final void release() {
        this.downloadManager.removeTaskListener(this.taskListener);
        this.handler.removeCallbacks(this.progressPoller);
        this.fileListController.dismissDialog();
        this.fileListController.release();
    }

    /**
     * Each block locks the list object referenced before the swap and then replaces the field, so
     * both fields must be non-null on entry.
     */
    public final void reloadTasks() {
        synchronized (this.ongoingTasks) {
            this.ongoingTasks = this.downloadManager.getQueue();
        }
        synchronized (this.downloadedTasks) {
            this.downloadedTasks = this.downloadManager.getAllTasks();
        }
    }

    /**
     * Only a showing dialog is dismissed and forgotten; one that exists but is hidden stays
     * referenced.
     */
    public final void dismissDialog() {
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Returns quietly before the lists are found; otherwise it posts the refresher so the reload
     * and adapter invalidation run on the handler's thread, the one that built this view.
     */
    public final void refreshLists() {
        if ((this.downloadedList == null) || (this.ongoingList == null)) {
            return;
        }

        this.handler.post(new DownloadListRefresher(this));
    }


    @Override
    public final boolean hasWindowFocus() {
        return this.windowHasFocus;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_title_area:
                // Tapping the title area asks the UI helper to dismiss the window with id 3.
                EngineManager.getInstance().getUiHelper().dismissWindow(3);
                break;
            case R.id.download_control:
                // A new PopupWindow is built on every tap, so isShowing is false at first and the
                // popup opens only when the queue or the full task list is non-empty.
                View view2 = LayoutInflater.from(this.context).inflate(R.layout.popup_download, null);
                PopupWindow popupWindow = new PopupWindow(view2, -2, -2);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                if ((popupWindow.isShowing()) || ((this.downloadManager.getQueue().size() <= 0) && (this.downloadManager.getAllTasks().size() <= 0))) {
                    popupWindow.dismiss();
                } else {
                    // -120 and 18 are pixel offsets from the control button's bottom-left corner.
                    popupWindow.showAsDropDown(view, -120, 18);
                }

                // The dismiss listener is attached only when the popup actually opened.
                if (popupWindow.isShowing()) {
                    TextView textView = (TextView)view2.findViewById(R.id.download_menu_msg);
                    textView.setOnClickListener(new DismissPopupListener(this, popupWindow));
                }
                break;
            case R.id.download_task:
                // The active tab is made unclickable and the other clickable, so repeated taps on
                // the current tab do nothing.
                this.downloadTab.setClickable(false);
                this.fileManagerTab.setClickable(true);
                this.downloadingSelected.setVisibility(0);
                this.filesystemSelected.setVisibility(4);

                if ((this.downloadPage != null) && (this.downloadPage.getVisibility() == 8)) {
                    this.downloadPage.setVisibility(0);
                }

                if ((this.fileList != null) && (this.fileList.getVisibility() == 0)) {
                    this.fileList.setVisibility(8);
                }

                this.controlButton.setVisibility(0);

                // The empty-state check here uses adapter counts, unlike the constructor, which
                // reads the task lists.
                if ((this.ongoingAdapter.getCount() == 0) && (this.downloadedAdapter.getCount() == 0)) {
                    this.downloadPage.setVisibility(8);
                    this.noDownloadSign.setVisibility(0);
                } else {
                    this.downloadPage.setVisibility(0);
                    this.noDownloadSign.setVisibility(8);
                }
                break;
            case R.id.file_manager:
                this.downloadTab.setClickable(true);
                this.fileManagerTab.setClickable(false);
                this.downloadingSelected.setVisibility(4);
                this.filesystemSelected.setVisibility(0);

                if ((this.downloadPage != null) && (this.downloadPage.getVisibility() == 0)) {
                    this.downloadPage.setVisibility(8);
                }

                if ((this.fileList != null) && (this.fileList.getVisibility() == 8)) {
                    this.fileList.setVisibility(0);
                }

                // The file list is reloaded every time this tab opens, and the control button is
                // hidden while it is shown.
                this.fileListController.refreshList();
                this.controlButton.setVisibility(4);
                break;
            case R.id.download_ongoing_group_title:
                // Collapsing hides the list and its bottom line; expanding shows the line again
                // only if the group has rows.
                if (this.ongoingList.getVisibility() == 0) {
                    this.ongoingList.setVisibility(8);
                    this.ongoingGroupIcon.setImageResource(R.drawable.download_group_collapse);
                    this.ongoingBottomLine.setVisibility(4);
                } else {
                    this.ongoingList.setVisibility(0);
                    this.ongoingGroupIcon.setImageResource(R.drawable.download_group_expand);
                    if (this.ongoingAdapter.getCount() > 0)
                        this.ongoingBottomLine.setVisibility(0);
                }
                break;
            case R.id.download_downloaded_group_title:
                if (this.downloadedList.getVisibility() == 0) {
                    this.downloadedList.setVisibility(8);
                    this.downloadedGroupIcon.setImageResource(R.drawable.download_group_collapse);
                    this.downloadedBottomLine.setVisibility(4);
                } else {
                    this.downloadedList.setVisibility(0);
                    this.downloadedGroupIcon.setImageResource(R.drawable.download_group_expand);
                    if (this.downloadedAdapter.getCount() > 0)
                        this.downloadedBottomLine.setVisibility(0);
                }
                break;
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus, clears the notification with id 1 through the engine context's
        // notification manager.
        if (hasFocus) {
            EngineManager.getInstance().getAccountManager();
            NotificationManager notificationManager =
                    (NotificationManager)EngineManager.getInstance().getContext().getSystemService("notification");
            notificationManager.cancel(1);
        }
        // Stored after the super call so hasWindowFocus reports the new value.
        this.windowHasFocus = hasFocus;
    }
}
