/*
 * Handles a click by clearing the engine's history only when the held checkbox is checked, then
 * finishing the host in both cases.
 */
package com.tencent.qube.view;

import android.view.View;
import android.widget.CheckBox;

import com.tencent.qube.engine.EngineManager;

final class CheckBoxClickListener
	implements View.OnClickListener
{

	final CheckBox checkBox;

	CheckBoxClickListener( CheckBox checkbox )
	{
		super();
		checkBox = checkbox;
	}

	@Override
	public final void onClick( View view )
	{
		EngineManager enginemanager = EngineManager.getInstance();
		if( checkBox.isChecked() )
		{
			enginemanager.getHistoryManager().clearAll();
		}
		enginemanager.finishHost();
	}
}
