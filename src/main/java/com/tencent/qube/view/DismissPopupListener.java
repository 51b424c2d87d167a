/*
 * On click, asks the download explorer view to show its delete confirmation dialog with argument
 * -1, then dismisses the popup window it was built with.
 */
package com.tencent.qube.view;

import android.view.View;
import android.widget.PopupWindow;

final class DismissPopupListener implements android.view.View.OnClickListener {
	final DownloadExplorerView menu;
	final PopupWindow popupWindow;

	DismissPopupListener(DownloadExplorerView menu1, PopupWindow popupwindow) {
		menu = menu1;
		popupWindow = popupwindow;
	}

	@Override
	public final void onClick(View view) {
		DownloadExplorerView.showDeleteConfirmDialog(menu, -1);
		popupWindow.dismiss();
	}
}
