/*
 * Adapts one ChoiceItem's options into list rows of two kinds. When the item's position is 205, it
 * builds background rows with paired images and a confirm button that reports the row to the
 * controller. Otherwise it builds radio rows, checked at the selected index. select updates that
 * index and redraws.
 */
package com.tencent.qube.engine.setting.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.qube.engine.setting.SettingController;
import com.tencent.qube.engine.setting.SettingItems;
import com.tencent.smtt.R;

//   一般选择项
public final class ChoiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;//the layout inflater
	private Context context;
	RadioHolder listHolder = null;
	BackgroundHolder bgHolder = null;


	ChoiceItem item;
	SettingController listener;

	//--------------------------------------------------------------项目方法
	//	构造函数
	public ChoiceAdapter(Context context,ChoiceItem item,SettingController listener){
		this.item = item;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = listener;
	}
	//	返回相应选择项
	public final SettingItem getChoice(){
		return item;
	}
	//	选择某项
	public final void select(final int index){
		// notifyDataSetChanged makes the list rebind every row, so the checked radio moves to the
		// new index.
		item.selectedIndex = (byte)index;
		notifyDataSetChanged();
	}


	public final int getCount() {
		return item.getOptions().size();
	}

	public final Object getItem(int position) {
		return item.getOptions().get(position);
	}

	public final long getItemId(int position) {
		return 0;
	}

	//	列表项渲染
	public final View getView(final int index, View convertView, ViewGroup parent){
		if(item.position == 205){
			//	重用现成的列表元素
			if(convertView == null){
				// On first use of a row, the child views are found once and cached in a holder
				// stored as the view's tag; recycled rows take the holder back from the tag.
				convertView = inflater.inflate(R.layout.setting_page_three_bgitem, null);
				bgHolder = new BackgroundHolder(this);
				//	获取列表元素对象
				bgHolder.title = (TextView)convertView.findViewById(R.id.TvItemText);
				bgHolder.typeLabel = (TextView)convertView.findViewById(R.id.TvType);
				bgHolder.confirmButton = (Button)convertView.findViewById(R.id.BtConfirm);
				bgHolder.background = (ImageView)convertView.findViewById(R.id.ImBG);
				bgHolder.preview = (ImageView)convertView.findViewById(R.id.ImShow);
				convertView.setTag(bgHolder);
			}else{
				bgHolder = (BackgroundHolder) convertView.getTag();
			}
			final int position = index;
			//	设置项标题
			bgHolder.title.setText(((ChoiceOption)item.getOptions().get(index)).name);

			//	背景类型
			bgHolder.background.setBackgroundResource((Integer)SettingItems.homeBgDrawables[2*position]);
			bgHolder.preview.setBackgroundResource((Integer)SettingItems.homeBgDrawables[2*position+1]);
			//	文字
			bgHolder.typeLabel.setText(context.getString(R.string.setting_scale_bg));

			//listen for click
			bgHolder.confirmButton.setOnClickListener(new BackgroundClickListener(this,position));
		}else{
			if(convertView == null){
				convertView = inflater.inflate(R.layout.setting_page_three_listitem, null);
				listHolder = new RadioHolder(this);
				//	获取列表元素对象
				listHolder.label = (TextView)convertView.findViewById(R.id.TvItemText);
				listHolder.radio = (RadioButton)convertView.findViewById(R.id.ImIcon);
				convertView.setTag(listHolder);
			}else{
				listHolder = (RadioHolder) convertView.getTag();
			}
			
			//	设置选项名称
			listHolder.label.setText(((ChoiceOption)item.getOptions().get(index)).name);

			final int position = index;
			// An unset index of -1 is shown as 0, so the first option appears checked when nothing
			// is selected; for example, selectedIndex -1 checks row 0.
			final byte state = item.selectedIndex==-1?(byte)0:item.selectedIndex;
			//	选中对应单选框
			if(position == state)
				listHolder.radio.setChecked(true);
			else
				listHolder.radio.setChecked(false);
		}
		return convertView;
	}
}
