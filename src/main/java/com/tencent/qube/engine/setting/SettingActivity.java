/*
 * Shows a checklist of four kinds of stored data to clear, with confirm and cancel buttons. Each
 * row is a map holding its label under "text" and a Boolean under "check". onItemClick keeps that
 * flag in step with the checkbox, and ConfirmClickListener reads the flags by row index when
 * confirm is tapped.
 */
package com.tencent.qube.engine.setting;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.tencent.smtt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends ListActivity implements AdapterView.OnItemClickListener{
	
	private Button okButton, cancelButton;
	List items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_clear_record);
		okButton = (Button)findViewById(R.id.BtOK);
		cancelButton = (Button)findViewById(R.id.BtCancel);
		
		okButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		List items = new ArrayList();
		this.items = items;
		// This order fixes the row indices that ConfirmClickListener's switch maps to actions.
		int[] textArray = {R.string.setting_title_clear_history,
						R.string.setting_title_clear_password,
						R.string.setting_title_clear_cache,
						R.string.setting_title_clear_cookies};
		
		for (final int text : textArray) {
			Map n = new HashMap();
			n.put("text",this.getResources().getString(text) );
			n.put("check",false);
			items.add(n);
		}
		// SimpleAdapter binds the Boolean under "check" to the CheckBox by setting its checked
		// state.
		SimpleAdapter adapter = new SimpleAdapter(this, items, 
				R.layout.list_item_check,
				new String[] {"text", "check"},
				new int[] { R.id.text, R.id.check });
		setListAdapter(adapter);
		
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The cast requires the root view of list_item_check to be a RelativeLayout.
		RelativeLayout layout = (RelativeLayout)v;
		CheckBox cbox = (CheckBox)layout.findViewById(R.id.check);
		// Updating the map as well as the box lets a rebound row and the confirm handler see the
		// same state.
		if (cbox.isChecked()) {
			cbox.setChecked(false);
			((Map)this.items.get(position)).put("check",false);
		} else {
			cbox.setChecked(true);
			((Map)this.items.get(position)).put("check",true);
		}
	}
}
