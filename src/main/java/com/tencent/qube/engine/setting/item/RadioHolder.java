/*
 * Caches the label and radio button of one plain choice row, stored as the row view's tag.
 */
package com.tencent.qube.engine.setting.item;

import android.widget.RadioButton;
import android.widget.TextView;

//   列表项容器(一般选择项)
final class RadioHolder{
	final ChoiceAdapter adapter;
	RadioButton radio;
	TextView label;

	//	构造函数(一般选择项)
	RadioHolder(ChoiceAdapter adapter){
		this.adapter = adapter;
	}
}
