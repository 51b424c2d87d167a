/*
 * Handles taps and long presses on rows of both download groups. It tells the groups apart by the
 * Integer stored under the download_group_downloaded_top tag, where 0 is ongoing and 1 is
 * downloaded, and it gets the row's DownloadItemHolder from the plain tag. A tap acts on an
 * ongoing task according to its errorCode, or opens a downloaded file. A long press selects the
 * row and shows a popup menu. The menu's handlers keep a reference back to this listener so they
 * can reach owner.
 */
package com.tencent.qube.view;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.smtt.R;

final class DownloadListItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Group header rows carry a GroupHeaderTag instead of a holder, so a tap on a header does
        // nothing.
        if (!(view.getTag() instanceof GroupHeaderTag)) {
            // 0 marks an ongoing item, 1 a downloaded item
            int viewType = (Integer) view.getTag(R.id.download_group_downloaded_top);
            if (viewType == 0) {
                if (view.getTag() instanceof DownloadItemHolder) {
                    DownloadItemHolder holder = (DownloadItemHolder)view.getTag();
                    DownloadTask2 task = holder.task;
                    // Codes 0, 1 and 2 are the states whose long-press menu is labelled pause, and
                    // 4, 5 and 6 get start. Any other code ignores the tap.
                    switch (task.errorCode) {
                    case 0:
                    case 1:
                    case 2:
                        owner.downloadManager.takeFinishedTask(task.getType());
                        // The row is redrawn right away so that its icon, status text and progress
                        // style follow the task's new state.
                        DownloadExplorerView.refreshItemView(holder);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        // If the SD card check fails, the tap is dropped and the task keeps its
                        // state.
                        if (DownloadExplorerView.checkSdcardAvailable(owner)) {
                            owner.downloadManager.restartTask(holder.task);
                            DownloadExplorerView.refreshItemView(holder);
                        }
                        break;
                    default:
                        break;
                    }
                }
            } else if (viewType == 1 && view.getTag() instanceof DownloadItemHolder) {
                DownloadItemHolder holder = (DownloadItemHolder)view.getTag();
                String fileName = holder.task.getFileName();
                FileUtils2.openFile(owner.context, holder.task.getSaveDir(), fileName);
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
    	DownloadItemHolder itemHolder = (DownloadItemHolder)view.getTag();
    	int viewType = (Integer) view.getTag(R.id.download_group_downloaded_top);

    	((QubeFileListView)parent).selectItem(pos, view);
    	if (viewType == 0) {

    		DownloadItemHolder holder = (DownloadItemHolder)view.getTag();
    		switch (holder.task.errorCode) {

    		case 0:
    		case 1:
    		case 2:
    		{
    			CenterPopMenuDialog popupMenu = CenterPopMenuDialog.create(owner.context, new int[] { 3 });

    			// Item ids 0, 1 and 2 match the cases of the handler's onSelect switch: pause,
    			// detail and delete.
    			DownloadedPopupActionHandler actionHandler = new DownloadedPopupActionHandler(this, holder);
    			popupMenu.addItem(
    					R.drawable.center_pop_menu_pause_new,
    					R.string.pause, actionHandler, 0);
    			popupMenu.addItem(
    					R.drawable.center_pop_menu_task_detail_new,
    					R.string.task_detail, actionHandler, 1);

    			popupMenu.addItem(
    					R.drawable.center_pop_menu_delete_normal_new,
    					R.string.delete, actionHandler, 2);

    			// The menu goes into the owner's single dialog field, which the menu handlers also
    			// use for their dialogs, and replaces whatever that field held before.
    			owner.dialog = popupMenu;
    			popupMenu.show();
    		}
    		break;
    		case 4:
    		case 5:
    		case 6:
    		{
    			CenterPopMenuDialog popupMenu = CenterPopMenuDialog.create(owner.context, new int[] { 3 });
    			OngoingPopupActionHandler actionHandler2 = new OngoingPopupActionHandler(this, holder);
    			popupMenu.addItem(
    					R.drawable.center_pop_menu_start_new,
    					R.string.start, actionHandler2, 0);
    			popupMenu.addItem(
    					R.drawable.center_pop_menu_task_detail_new,
    					R.string.task_detail, actionHandler2, 1);

    			popupMenu.addItem(
    					R.drawable.center_pop_menu_delete_normal_new,
    					R.string.delete, actionHandler2, 2);
    			owner.dialog = popupMenu;
    			popupMenu.show();
    			
    		}
    		break;
    		default:
    			break;
    		}

		}
    	else if (viewType == 1) {
    		// Downloaded rows get the owner's own menu instead of a popup built here.
    		DownloadExplorerView.showDownloadedItemMenu(owner, itemHolder);
    	}
        return true;
    }
    
    

    /**
     * This is the explorer view. Every action goes through its download manager, context and
     * dialog field.
     */
    final DownloadExplorerView owner;

    DownloadListItemListener(DownloadExplorerView baseview) {
        this(baseview, (byte) 0);
    }
    
    private DownloadListItemListener(DownloadExplorerView baseView, byte b) {
        owner = baseView;
    }
}
