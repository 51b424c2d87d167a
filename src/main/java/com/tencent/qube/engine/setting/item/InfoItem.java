package com.tencent.qube.engine.setting.item;

import com.tencent.qube.engine.setting.ItemCollector;

//   设置信息项。
public final class InfoItem extends SettingItem {
	//	项的文本
	public String label;
	public String hint;
	public String subtitle;

	public InfoItem(ItemCollector host){
		// Type 105 makes the list show an empty value text and the normal separator.
		type = 105;
		this.host = host;
	}

	//	根据类型来返回设置项值。for each type concerte method is defined
	public final byte getState(){
		return -1;
	}
}
