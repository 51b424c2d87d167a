package com.tencent.qube.engine.setting.item;

import com.tencent.qube.engine.setting.ItemCollector;

//   设置无标识标签项
public final class PlainItemAlt extends SettingItem {
	public PlainItemAlt(ItemCollector host){
		// Shares type 101 with GroupItem, so GroupItem.activate never registers it.
		type = 101;
		this.host = host;
	}

	//	根据类型来返回设置项值。for each type concerte method is defined
	public final byte getState(){
		return -1;
	}
}
