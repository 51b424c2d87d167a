/*
 * Holds one setting whose value is picked by index from an ordered list of named options.
 */
package com.tencent.qube.engine.setting.item;

import com.tencent.qube.engine.setting.ItemCollector;

import java.util.Vector;

//   设置一般选择项。选项通过用户点击选中。
public final class ChoiceItem extends SettingItem {
	public byte selectedIndex;//选择项的下标,-1代表没有选中该项
	private Vector options;//the selection options

	public ChoiceItem(ItemCollector host){
		type = 103;
		this.host = host;
	}

	//	始终返回 -1
	public final byte getState(){
		return -1;
	}

	//	返回选项集合
	public final Vector getOptions(){
		return options;
	}

	public final void activate(){
		// Registers with the host only after an option has been added and a host was given.
		if(options != null && host != null)
			host.addItem(this);
	}

	//	为本选择项添加一个选项
	public final void addOption(final String title,final String param){
		// The vector is created lazily, so getOptions returns null until the first addOption.
		if(options == null)
			options = new Vector();

		ChoiceOption option = new ChoiceOption(this,title,param);
		options.add(option);
	}
}
