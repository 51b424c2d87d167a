/*
 * Closes the clear-records screen without clearing anything when its cancel button is tapped.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final SettingActivity activity;

	CancelClickListener(SettingActivity cxt) {
		this.activity = cxt;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}
}
