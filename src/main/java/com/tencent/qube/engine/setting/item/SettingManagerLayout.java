/*
 * Horizontal container of setting pages spaced one screen width apart; it either animates to a
 * page through its Scroller and ScrollHandler or jumps straight to page 2.
 */
package com.tencent.qube.engine.setting.item;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.tencent.qube.engine.EngineManager;

//   设置页容器
//   Note:this is a class used for animation
//
public class SettingManagerLayout extends LinearLayout {
	Scroller scroller;
	Handler handler = new ScrollHandler(this);

	public SettingManagerLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	//	--------------------------------------------------------------本类方法
	//	构造函数
	public SettingManagerLayout(Context context, Scroller scroller) {
		super(context);

		this.scroller = scroller;
	}
	//	滚屏动画
	public final void smoothScrollToPage(int page){
		// Distance to the target page: with width 480, page 2 from scrollX 480 gives dx 480, and
		// because the duration is 2*|dx|, the scroll takes 960 ms.
		int dx = page*EngineManager.getInstance().getConfigHolder().getScreenWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, 2*Math.abs(dx));
		handler.sendEmptyMessageDelayed(dx, 1);
	}
	//直接滚到下标为 2 的设置页
	public final void scrollToSecondPage() {
		scrollTo(2*EngineManager.getInstance().getConfigHolder().getScreenWidth(), 0);
	}
}
