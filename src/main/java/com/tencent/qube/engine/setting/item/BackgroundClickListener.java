/*
 * Forwards a tap on a background row's confirm button to the controller as a click on the choice
 * item with the row's index.
 */
package com.tencent.qube.engine.setting.item;

import android.view.View;

final class BackgroundClickListener implements View.OnClickListener {
	final ChoiceAdapter adapter;
	final int index;

	BackgroundClickListener(ChoiceAdapter listener,final int index){
		adapter = listener;
		this.index = index;
	}

	public final void onClick(View v) {
		adapter.listener.onItemClick(adapter.item, (byte)index);
	}
}
