/*
 * One named option of a ChoiceItem: name is the text shown in rows, and value is the stored
 * parameter.
 */
package com.tencent.qube.engine.setting.item;

final class ChoiceOption {
	final ChoiceItem owner;//	所述选择项
	public String name;//	选项的文本名称
	public String value;//	选项的值

	//	构造函数
	public ChoiceOption(ChoiceItem parent,String title,String parameter){
		owner = parent;
		name = title;
		value = parameter;
	}

}
