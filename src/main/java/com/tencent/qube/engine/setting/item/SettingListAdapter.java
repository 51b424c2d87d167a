package com.tencent.qube.engine.setting.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qube.engine.setting.SettingController;
import com.tencent.smtt.R;

import java.util.Vector;

//   设置列表项容器
public final class SettingListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Vector items;//the items in the list
	ListItemHolder holder = null;
	SettingController listener;
	//--------------------------------------------------------------本类方法
	//	构造函数
	public SettingListAdapter(Context context, Vector data){
		items = data;
		inflater = LayoutInflater.from(context);
	}
	//	设定单击监听器
	public final void setListener(SettingController listener){
		this.listener = listener;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return 0;
	}

	//	创建列表项
	public final View getView(final int index, View convertView, ViewGroup parent){
		if(convertView == null){
			convertView = inflater.inflate(R.layout.setting_page_two_listitem, null);
			holder = new ListItemHolder(this);
			//	获取列表元素对象
			holder.titleView = (TextView)convertView.findViewById(R.id.TvItemText);
			holder.separator = (ImageView)convertView.findViewById(R.id.ImLine);
			holder.valueView = (TextView)convertView.findViewById(R.id.TvChoose);
			holder.switchButton = (ImageButton)convertView.findViewById(R.id.ImSwitchBg);
			convertView.setTag(holder);
		}else{
			holder = (ListItemHolder) convertView.getTag();
		}
		//	获取需要显示的元素对象
		final SettingItem item = (SettingItem)items.get(index);
		holder.titleView.setText(item.title);

		//flag 为 -1 时不显示选项值
		//set to show the separator
		if(item.flag == -1){
			holder.valueView.setVisibility(View.GONE);
			holder.switchButton.setVisibility(View.GONE);
			//类型 105 和 108 采用另一种分隔线
			if(item.type == 105 || item.type == 108)
				holder.separator.setBackgroundResource(R.drawable.setting_sepration_normal);
			else
				holder.separator.setBackgroundResource(R.drawable.setting_line_separation);
		}
		else{
			//for switch item,show the button
			if(item.type == 104){
				//show/hide component
				holder.separator.setBackgroundResource(R.drawable.setting_line_separation);
				holder.valueView.setVisibility(View.GONE);
				holder.switchButton.setVisibility(View.VISIBLE);
				//set button image
				if(((SwitchItem)item).state == 1)
					holder.switchButton.setBackgroundResource(R.drawable.setting_switch_on);
				else
					holder.switchButton.setBackgroundResource(R.drawable.setting_switch_off);

				//bind on click listener
				holder.switchButton.setOnClickListener(new SwitchClickListener(this,item));
			}
			//set the info page item
			else if(item.type == 105){
				holder.valueView.setVisibility(View.VISIBLE);
				holder.switchButton.setVisibility(View.GONE);
				holder.separator.setBackgroundResource(R.drawable.setting_sepration_normal);
				holder.valueView.setText("");
			}
			//For general choice,show the value
			else{
				//show/hide component
				holder.separator.setBackgroundResource(R.drawable.setting_line_separation);
				holder.valueView.setVisibility(View.VISIBLE);
				holder.switchButton.setVisibility(View.GONE);
				//fill in the text for specifying the state of this item
				byte state = ((ChoiceItem)item).selectedIndex;
				// The value text is only written when selectedIndex is within the option list;
				// otherwise the value text is cleared.
				if(((ChoiceItem)item).getOptions() != null && state >= 0 && state < ((ChoiceItem)item).getOptions().size())
					holder.valueView.setText(((ChoiceOption)((ChoiceItem)item).getOptions().get(state)).name);
				else
					holder.valueView.setText("");
			}
		}
		return convertView;
	}
}
