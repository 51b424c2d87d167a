/*
 * Supplies the rows of the downloaded group from the task list that the constructor loads into
 * owner.downloadedTasks. The constructor also inserts this group's title at index 1 of
 * owner.groupTitles. Each call to getCount resizes the list so it is tall enough for every row.
 * getView binds only the name and size, and marks each row with tag 1 so that
 * DownloadListItemListener treats it as downloaded.
 */
package com.tencent.qube.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qube.engine.download.DownloadTask2;
import com.tencent.smtt.R;
import com.tencent.smtt.util.SizeFormatter;

final class DownloadedGroupAdapter extends BaseAdapter {
    public DownloadedGroupAdapter(DownloadExplorerView baseView) {
        this.owner = baseView;
        // The list is fetched once here. getCount, getItem and getView all read this same owner
        // field afterwards.
        owner.downloadedTasks = owner.downloadManager.getAllTasks();
        // Inserting at index 1 needs groupTitles to hold an entry already, so the ongoing
        // adapter's title at index 0 must be added first.
        owner.groupTitles.add(1, new StringBuilder("已下载(").append(owner.downloadedTasks.size()).append(")").toString());
        owner.downloadedCountView = (TextView)owner.downloadedGroupTitle.findViewById(R.id.download_list_downloaded_group_name);
        owner.downloadedCountView.setText((CharSequence)owner.groupTitles.get(1));
    }

    @Override
    public final int getCount() {
        int taskCount = owner.downloadedTasks.size();
        // items are separated by 2px dividers
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (taskCount - 1) * 2 + owner.downloadedItemHeight * taskCount);
        owner.downloadedList.setLayoutParams(layoutParams);
        return taskCount;
    }

    @Override
    public final Object getItem(int position) {
        return owner.downloadedTasks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View inflatedView = null;
        DownloadItemHolder holder = null;
        if(convertView != null){
            inflatedView = convertView;
            // A recycled row already holds a holder with nameView and sizeView bound, so only the
            // data is set again below.
            holder = (DownloadItemHolder)inflatedView.getTag();
        }else{
            inflatedView = owner.inflater.inflate(R.layout.downloaded_item, parent, false);
            holder = new DownloadItemHolder();
            holder.nameView=((TextView)inflatedView.findViewById(R.id.downloadedcompletefile_name));
            holder.sizeView=((TextView)inflatedView.findViewById(R.id.downloadedcompletefile_size));
            inflatedView.setTag(holder);
            // Tag 1 is what DownloadListItemListener reads to treat this row as downloaded.
            inflatedView.setTag(R.id.download_group_downloaded_top, Integer.valueOf(1));
        }
        DownloadTask2 data = (DownloadTask2)getItem(position);
        holder.task=(data);
        holder.taskKey=(data.getPath());
        holder.nameView.setText(data.getFileName());
        holder.sizeView.setText(SizeFormatter.formatSize(data.getTotalBytes()));
        holder.viewType=((byte)3);
        // This lets the list reapply its selection state for this position, because a recycled
        // view can come from another row.
        owner.downloadedList.refreshSelectedView(position, inflatedView);
        return inflatedView;
    }

    final DownloadExplorerView owner;
}
