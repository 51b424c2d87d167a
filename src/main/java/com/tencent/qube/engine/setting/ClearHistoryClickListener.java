/*
 * Confirm-button handler for the clear-history dialog: a click empties the browsing history kept
 * by the engine's history manager.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class ClearHistoryClickListener
    implements android.view.View.OnClickListener
{
    final SettingController controller;

    ClearHistoryClickListener(SettingController settingcontroller)
    {
        controller = settingcontroller;
    }

    public final void onClick(View view)
    {
    	EngineManager.getInstance().getHistoryManager().clearAll();
    }
}
