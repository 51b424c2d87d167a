/*
 * Steps a SettingManagerLayout scroll animation: each message moves the layout to the Scroller's
 * current x, then reposts itself 1 ms later until the scroll finishes.
 */
package com.tencent.qube.engine.setting.item;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler{
	final SettingManagerLayout layout;

	ScrollHandler(SettingManagerLayout layout) {
		this.layout = layout;
	}
	//	继续滚屏动画
	public final void handleMessage(Message msg) {
		if(layout.scroller.computeScrollOffset()){
			layout.scrollTo(layout.scroller.getCurrX(), 0);
			layout.handler.sendEmptyMessageDelayed(msg.what, 1);
		}
	}
}
