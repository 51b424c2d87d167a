/*
 * Worker thread that saves one view's position: it copies the view's cell coordinates and the
 * given screen index into its BookmarkItem tag, then stores them through the HomeManager.
 */
package com.tencent.qube.home;

import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.home.ui.CellLayout;

final class LayoutSaveThread extends Thread {
	final Workspace workspace;
	final View view;
	final int cellIndex;
	LayoutSaveThread(Workspace workspace,View view,int cellIndex) {
		this.workspace=workspace;
		this.view=view;
		this.cellIndex=cellIndex;
	}

	@Override
	public final void run() {
		// The view's tag must be a BookmarkItem and its layout params CellLayout.LayoutParams, or
		// these casts throw.
		BookmarkItem item = (BookmarkItem) this.view.getTag();
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.view
				.getLayoutParams();
		item.screen = this.cellIndex;
		item.cellX = lp.cellX;
		item.cellY = lp.cellY;
		EngineManager.getInstance().getHomeManager()
				.saveLayout(item.id, this.cellIndex, lp.cellX, lp.cellY);
	}
}
