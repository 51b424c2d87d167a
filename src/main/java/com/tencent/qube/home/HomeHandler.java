package com.tencent.qube.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qube.home.item.BookmarkItem;

/**
 * Runs on the main looper so item views are only touched on the UI thread.
 */
final class HomeHandler extends Handler {
	final HomeManager manager;
	HomeHandler(HomeManager manager,Looper looper){
		super(looper);
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		// What 1 carries a BookmarkItem whose downloaded icon must be redrawn.
		case 1:
			BookmarkItem itemimg = (BookmarkItem) msg.obj;
			this.manager.getHome().updateItemView(itemimg, 1);
			break;
		}
	}
}
