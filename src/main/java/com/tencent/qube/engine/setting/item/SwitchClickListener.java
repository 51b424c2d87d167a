/*
 * Turns a tap on a switch row's button into a request to the controller for the opposite state,
 * with 0 becoming 1 and any other value 0, then redraws the list.
 */
package com.tencent.qube.engine.setting.item;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener {
	final SettingListAdapter adapter;
	final SettingItem item;
	//--------------------------------------------------------------本类方法
	//	构造函数
	SwitchClickListener(SettingListAdapter adapter, SettingItem param){
		this.adapter = adapter;
		this.item = param;
	}
	
	public final void onClick(View v) {
		if(((SwitchItem)item).state == 0)
			adapter.listener.onItemClick(item, (byte)1);
		else
			adapter.listener.onItemClick(item, (byte)0);
		adapter.notifyDataSetChanged();
	}
}
