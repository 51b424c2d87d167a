package com.tencent.qube.engine.setting.item;

import com.tencent.qube.engine.setting.ItemCollector;
import com.tencent.qube.util.LogUtil;

import java.util.Vector;

//   设置项组
public final class GroupItem extends SettingItem {
	/**
	 * Created lazily by addChild, so null means no children.
	 */
	private Vector children;//the children vector
	//--------------------------------
	//	构造函数
	public GroupItem(ItemCollector host){
		type = 101;
		this.host = host;
	}

	//	根据类型来返回设置项值。for each type concerte method is defined
	public final byte getState(){
		return -1;
	}

	//	返回子列表
	public final Vector getChildren(){
		return children;
	}

	/**
	 * Only switch (104) and choice (103) children are registered with the host; groups, info and
	 * plain items are skipped.
	 */
	public final void activate(){
		if(children != null && host != null){
			String p = "hah--"+children.size();
			LogUtil.flush();
			for(int i=0,length=children.size();i<length;++i){
				SettingItem item = (SettingItem)children.get(i);
				if(item.type == 104 || item.type == 103)
					host.addItem(item);
			}
		}
	}
	//	添加子项目
	public final void addChild(SettingItem child){
		if(children == null)
			children = new Vector();

		//note:child's flag keeps consistent with the group
		child.flag = this.position;
		children.add(child);
	}
}
