/*
 * A fullscreen dialog with a transparent background that shows one of two inflated layouts, an
 * empty tips layout or a full one. showTips picks which one is visible and then shows the dialog.
 * Clicks on the root and on the close-all button go to one shared listener.
 */
package com.tencent.qube.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public final class MultiTipsDialog extends BaseDialog {

	private View rootView;
	private View.OnClickListener clickListener;
	
	public MultiTipsDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		rootView = null;
		clickListener = new MultiTipsClickListener(this);
		
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		rootView = View.inflate(context, R.layout.multi_tips_dialog, null);
		// The width comes from the config holder; -1 is MATCH_PARENT for the height.
		addContentView(rootView, new ViewGroup.LayoutParams(EngineManager.getInstance().getConfigHolder().getWidth(), -1));
		rootView.findViewById(R.id.multi_tips_root).setOnClickListener(clickListener);
		rootView.findViewById(R.id.multi_tips_full_closeAll).setOnClickListener(clickListener);
	}

	@Override
	public final int getDialogType() {
		return 8;
	}

	public final void showTips(boolean show) {
		if (show) {
			// 8 is GONE and 0 is VISIBLE, so exactly one of the two layouts is shown.
			rootView.findViewById(R.id.multi_tips_empty_layout).setVisibility(8);
			rootView.findViewById(R.id.multi_tips_full_layout).setVisibility(0);				
		} else {
			rootView.findViewById(R.id.multi_tips_empty_layout).setVisibility(0);
			rootView.findViewById(R.id.multi_tips_full_layout).setVisibility(8);
		}
		show();
	}
}
