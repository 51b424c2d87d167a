/*
 * Runs on the explorer's handler to reload both task lists from the manager and redraw the task
 * page. It rebuilds the two group labels, each a fixed text followed by the count in parentheses,
 * so three queued tasks end the first label with (3). Both adapters are then invalidated, and the
 * empty sign and the two bottom lines follow the new counts.
 */
package com.tencent.qube.view;

final class DownloadListRefresher
        implements Runnable {

    DownloadListRefresher(DownloadExplorerView explorer) {
        this.owner = explorer;
    }

    @Override
    public final void run() {
        this.owner.reloadTasks();

        // Cleared first so the adds at index 0 and 1 leave exactly two labels.
        this.owner.groupTitles.clear();

        this.owner.groupTitles.add(0, "\u6b63\u5728\u4e0b\u8f7d(" + this.owner.ongoingTasks.size() + ")");

        this.owner.groupTitles.add(1, "\u5df2\u4e0b\u8f7d(" + this.owner.downloadedTasks.size() + ")");

        this.owner.ongoingCountView.setText((CharSequence)this.owner.groupTitles.get(0));
        this.owner.downloadedCountView.setText((CharSequence)this.owner.groupTitles.get(1));

        this.owner.ongoingAdapter.notifyDataSetInvalidated();

        this.owner.downloadedAdapter.notifyDataSetInvalidated();

        // Empty state is judged from the adapters after invalidation, while the bottom lines use
        // the list sizes.
        if ((this.owner.ongoingAdapter.getCount() == 0) && (this.owner.downloadedAdapter.getCount() == 0)) {
            this.owner.downloadPage.setVisibility(8);
            this.owner.noDownloadSign.setVisibility(0);
        } else {
            this.owner.downloadPage.setVisibility(0);
            this.owner.noDownloadSign.setVisibility(8);
        }
        if (this.owner.ongoingTasks.size() > 0)
            this.owner.ongoingBottomLine.setVisibility(0);
        else {
            this.owner.ongoingBottomLine.setVisibility(4);
        }

        if (this.owner.downloadedTasks.size() > 0)
            this.owner.downloadedBottomLine.setVisibility(0);
        else
            this.owner.downloadedBottomLine.setVisibility(4);
    }

    final DownloadExplorerView owner;
}
