/*
 * Caches the five views of one background-choice row so ChoiceAdapter can refill a recycled row
 * from its tag without looking the views up again.
 */
package com.tencent.qube.engine.setting.item;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//   列表项容器(背景选择项)
final class BackgroundHolder{
	final ChoiceAdapter adapter;
	TextView title;
	TextView typeLabel;
	Button confirmButton;
	ImageView background;
	ImageView preview;

	//	构造函数(背景选择项)
	BackgroundHolder(ChoiceAdapter adapter){
		this.adapter = adapter;
	}
}
