package com.tencent.qube.engine.setting.item;

import com.tencent.qube.engine.setting.ItemCollector;

//   设置项基类
public class SettingItem{
	public int position;
	/**
	 * 101 group or plain, 103 choice, 104 switch, 105 info; other numbers are checked by the list
	 * adapter.
	 */
	public byte type = 100;//the type of the setting item
	/**
	 * Set by GroupItem.addChild to the group's position; -1 makes the list hide the value text.
	 */
	public int flag = 0;//the position of the owning group
	public String title;//the title of the item
	public ItemCollector host;//the hosting dataset

	//	根据类型来返回设置项值。for each type concerte method is defined
	public byte getState(){
		return -1;
	}

	//	应用本设置项。for each type concerte method is defined
	public void activate(){}
}
