/*
 * Supplies the rows of the ongoing group from the download manager's queue, which the constructor
 * keeps in owner.ongoingTasks. The constructor also puts this group's title at index 0 of
 * owner.groupTitles. Each call to getCount resizes the list to fit all rows. getView inflates a
 * row with a progress bar and info texts, and marks it with tag 0 so the click listener treats it
 * as ongoing. It then binds the task's state, sizes, speed and remaining time, and sets the
 * holder's task, which the popup handlers later read. Reads of the queue inside getItem and
 * getView lock on the queue object itself.
 */
package com.tencent.qube.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.smtt.R;
import com.tencent.smtt.util.SizeFormatter;

final class OngoingGroupAdapter extends BaseAdapter {

    public OngoingGroupAdapter(DownloadExplorerView baseView) {
        this.owner = baseView;
        owner.ongoingTasks = owner.downloadManager.getQueue();
        // Index 0 puts this title ahead of the downloaded title that DownloadedGroupAdapter
        // inserts at index 1.
        owner.groupTitles.add(0, new StringBuilder("正在下载(").append(owner.ongoingTasks.size()).append(")").toString());
        owner.ongoingCountView = (TextView)owner.ongoingGroupTitle.findViewById(R.id.download_list_ongoing_group_name);
        owner.ongoingCountView.setText((CharSequence)owner.groupTitles.get(0));
    }

    @Override
    public final int getCount() {
        int taskCount = owner.ongoingTasks.size();
        // items are separated by 2px dividers
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (taskCount - 1) * 2 + owner.ongoingItemHeight * taskCount);
        owner.ongoingList.setLayoutParams(layoutParams);
        return taskCount;
    }

    @Override
    public final Object getItem(int position) {
    	Object tag;
    	// The read holds the queue's own monitor, the same lock getView uses. It only excludes
    	// code that locks on that same object.
    	synchronized(owner.ongoingTasks)
    	{
    		tag = owner.ongoingTasks.get(position);
    	}
        return tag;
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) 
    {
    	
        View inflatedView = null;
        DownloadItemHolder holder = null;
        if(convertView != null)
        {
        	inflatedView = convertView;
        	holder = (DownloadItemHolder)inflatedView.getTag();
        }
        else
        {
        	inflatedView = owner.inflater.inflate(R.layout.download_explore_item, parent, false);
        	holder = new DownloadItemHolder();

        	holder.dataItemView = (View)inflatedView.findViewById(R.id.data_item);
        	holder.statusIcon = (ImageView)inflatedView.findViewById(R.id.status_icon);
        	holder.fileNameView = (TextView)inflatedView.findViewById(R.id.file_name);
        	holder.progressBar = (SeekBar)inflatedView.findViewById(R.id.progress);
        	holder.fileSizeView = (TextView)inflatedView.findViewById(R.id.file_size);
        	holder.extraInfoView = (TextView)inflatedView.findViewById(R.id.extra_info);
        	holder.timeInfoView = (TextView)inflatedView.findViewById(R.id.extra_time_info);
        	holder.statusInfoView = (TextView)inflatedView.findViewById(R.id.extra_status_info);

        	// The three progress drawables are looked up once per new row and kept in the holder,
        	// which updateProgressStyle receives to pick the one for the task's state.
        	holder.errorDrawable = owner.getContext().getResources().getDrawable(R.drawable.progressbar_error);
        	holder.goingDrawable = owner.getContext().getResources().getDrawable(R.drawable.progressbar_going);
        	holder.pauseDrawable = owner.getContext().getResources().getDrawable(R.drawable.progressbar_pause);
        	holder.dataItemView.setVisibility(View.VISIBLE);
        	holder.progressBar.setVisibility(View.VISIBLE);
        	holder.timeInfoView.setVisibility(View.VISIBLE);

        	// place the three info texts below the progress bar: left, center and right
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.extraInfoView.getLayoutParams());
        	layoutParams.addRule(RelativeLayout.BELOW, holder.progressBar.getId());
        	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	holder.extraInfoView.setLayoutParams(layoutParams);
        	RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(holder.timeInfoView.getLayoutParams());
        	layoutParams2.addRule(RelativeLayout.BELOW, holder.progressBar.getId());
        	layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	holder.timeInfoView.setLayoutParams(layoutParams2);
        	RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(holder.statusInfoView .getLayoutParams());
        	layoutParams3.addRule(RelativeLayout.BELOW, holder.progressBar.getId());
        	layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	holder.statusInfoView .setLayoutParams(layoutParams3);
        	
        	inflatedView.setTag(holder);
        	// Tag 0 is what DownloadListItemListener reads to treat this row as ongoing.
        	inflatedView.setTag(R.id.download_group_downloaded_top, Integer.valueOf(0));
        }
        DownloadTask2 task;
        byte state;
        
        synchronized(owner.ongoingTasks)
        {
        	// The task is fetched under the same lock as getItem.
        	task = (DownloadTask2)owner.ongoingTasks.get(position);
        }
        // errorCode decides the icon, the status text, whether speed and time are shown, and the
        // progress style.
        state = task.errorCode;
        holder.taskKey = task.getPath();
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setImageResource(DownloadExplorerView.iconForState(state));
        holder.statusInfoView.setVisibility(View.VISIBLE);
        DownloadExplorerView.applyStateText(holder.statusInfoView, state);
        holder.fileNameView.setVisibility(View.VISIBLE);
        holder.fileNameView.setText(task.getFileName());
        long len = task.getDownloadedBytes();
        long fileLen = task.getTotalBytes();
        holder.fileSizeView.setVisibility(View.VISIBLE);
        holder.fileSizeView.setText(SizeFormatter.formatSize(fileLen));
        holder.extraInfoView.setVisibility(View.VISIBLE);
        holder.extraInfoView.setText(SizeFormatter.formatSpeed(task.getSpeed()));
        holder.timeInfoView.setText(task.getEstimatedRemainingTime());
        holder.progressBar.setProgress(DownloadExplorerView.progressPercent(len, fileLen));
        // Disabling the SeekBar stops the user from dragging it, so it only shows progress.
        holder.progressBar.setEnabled(false);
        // States 0 and 6 hide the speed and remaining-time texts.
        if ( state == 0 || state == 6)
        {
        	holder.extraInfoView.setVisibility(View.INVISIBLE);
        	holder.timeInfoView.setVisibility(View.INVISIBLE);
        }
        else
        {
        	holder.extraInfoView.setVisibility(View.VISIBLE);
        }
        holder.viewType = 1;
        // The holder's task must be set here, because the click listener and both popup handlers
        // take the task from the holder.
        holder.task = task;
        DownloadExplorerView.updateProgressStyle(holder.progressBar, holder.task.errorCode, holder);
        // This lets the list reapply its selection state for this position, because a recycled
        // view can come from another row.
        owner.ongoingList.refreshSelectedView(position, inflatedView);
        return inflatedView;
    }

    final DownloadExplorerView owner;

}
