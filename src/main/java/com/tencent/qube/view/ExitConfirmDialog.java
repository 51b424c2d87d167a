/*
 * Builds the exit confirmation dialog, whose custom content holds a clear_history checkbox with OK
 * and Cancel buttons. requestExit reads the exit-with-confirm setting and either shows that dialog
 * or finishes the host straight away through the engine manager.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public final class ExitConfirmDialog {

	private ExitConfirmDialog() {
	}

	// 显示退出确认对话框
	public static void showExitConfirm(Context context) {
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
		alertDialogBuilder.setTitleRes(R.string.info);

		View contentView = LayoutInflater.from(context).inflate(R.layout.exit_confirm_content, null, false);
		CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.clear_history);

		alertDialogBuilder.setCustomView(contentView);
		// The OK listener receives the checkbox view itself rather than its current state, so
		// anything it reads from the box reflects toggling done before OK is pressed.
		alertDialogBuilder.setPositiveButtonRes(R.string.ok, new CheckBoxClickListener(checkBox));
		alertDialogBuilder.setNegativeButtonRes(R.string.cancel, null);

		QubeAlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnKeyListener(new MenuKeyListener());
		alertDialog.show();
	}

	// 退出浏览器
	public static void requestExit(Context context) {
		if (EngineManager.getInstance().getSettings().isExitWithConfirm()) {
			showExitConfirm(context);
		} else {
			EngineManager.getInstance().finishHost();
		}
	}

}
