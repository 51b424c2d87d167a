/*
 * Confirm-button handler for the restore-defaults dialog: a click resets every browser setting,
 * then redraws the home background when a Home exists.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.Home;

final class RestoreDefaultsClickListener
    implements android.view.View.OnClickListener
{
    final SettingController controller;

    RestoreDefaultsClickListener(SettingController settingcontroller)
    {
        controller = settingcontroller;
    }

    public final void onClick(View view)
    {
    	BrowserSettings settings = EngineManager.getInstance().getSettings();
        settings.resetAll();
        // The home background value left by resetAll is passed back through setHomeBg before the
        // Home redraws.
        EngineManager.getInstance().getSettings().setHomeBg(settings.getHomeBg());
        Home home = EngineManager.getInstance().getHomeManager().getHome();
        if(home != null)home.refreshBackground();
    }
}
