/*
 * Click handler shared by the tips dialog's views. A click on the close-all button flushes the log
 * and closes all through the UI helper, and every click then dismisses the dialog.
 */
package com.tencent.qube.dialog;

import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;

final class MultiTipsClickListener implements View.OnClickListener {

	final MultiTipsDialog dialog;
	
	MultiTipsClickListener(MultiTipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.multi_tips_full_closeAll) {
			LogUtil.flush();
			EngineManager.getInstance().getUiHelper().closeAll();
		}
		dialog.dismiss();
	}

}
