/*
 * Main-looper handler built for one owner: either a HomeManager, whose what 1 messages carry a
 * BookmarkItem to redraw, or a Home.
 */
package com.tencent.qube.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qube.home.item.BookmarkItem;

final class HomeHandler extends Handler {
	final HomeManager manager;
	final Home home;
	HomeHandler(HomeManager manager,Looper looper){
		super(looper);
		this.manager = manager;
		this.home = null;
	}

	// Home's own handler: what 0 fades the screen indicator out.
	HomeHandler(Home home){
		super(Looper.getMainLooper());
		this.manager = null;
		this.home = home;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:
			this.home.indicator.fadeOut();
			break;
		// Valid only on the manager-built handler, because the Home-built one leaves manager null;
		// msg.obj must be a BookmarkItem.
		case 1:
			BookmarkItem itemimg = (BookmarkItem) msg.obj;
			this.manager.getHome().updateItemView(itemimg, 1);
			break;
		}
	}
}
