/*
 * Caches the separator, title, value text and switch button of one settings-list row, kept as that
 * row's tag.
 */
package com.tencent.qube.engine.setting.item;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

//   设置列表项部件容器
final class ListItemHolder{
	final SettingListAdapter adapter;
	ImageView separator;
	TextView titleView;
	TextView valueView;
	ImageButton switchButton;
	//	构造函数
	ListItemHolder(SettingListAdapter adapter){
		this.adapter = adapter;
	}
}
