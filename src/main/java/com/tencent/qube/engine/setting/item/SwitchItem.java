/*
 * An on/off setting whose value is kept in state.
 */
package com.tencent.qube.engine.setting.item;

import com.tencent.qube.engine.setting.ItemCollector;

//   设置项开关
public final class SwitchItem extends SettingItem {
	public byte state;//the switch item state
	public String caption;//the caption

	public SwitchItem(ItemCollector host){
		type = 104;
		this.host = host;
	}

	//	切换开关状态并返回新状态
	public final byte getState(){
		// Each call flips state, so reading it changes it: 1 returns 0, and 0 returns 1.
		if(state == 0)
			state = 1;
		else
			state = 0;
		return state;
	}
}
