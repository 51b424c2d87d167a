/*
 * Confirm-button handler for the traffic dialog: a click resets the session traffic counters, then
 * redraws the open dialog's figures; refreshTrafficStats does nothing when no traffic view exists.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

import com.tencent.qube.engine.EngineManager;

final class ResetFlowMeterClickListener
    implements android.view.View.OnClickListener
{
    final SettingController controller;

    ResetFlowMeterClickListener(SettingController settingcontroller)
    {
        controller = settingcontroller;
    }

    public final void onClick(View view)
    {
    	EngineManager.getInstance().getSessionState().reset();
        controller.refreshTrafficStats();
    }
}
