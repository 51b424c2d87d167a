/*
 * Click handler for the link inside the traffic dialog: it reads the link URL from resources,
 * closes the settings dialog when one is set, loads the URL, and closes the traffic dialog passed
 * in at construction.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;

final class SafeLinkClickListener
    implements android.view.View.OnClickListener
{
    final SettingController controller;
    final QubeAlertDialog dialog;

    SafeLinkClickListener(SettingController settingcontroller, QubeAlertDialog qubealertdialog)
    {
        controller = settingcontroller;
        dialog = qubealertdialog;
    }

    public final void onClick(View view)
    {
        String url = controller.context.getResources().getString(R.string.setting_safe_link);
        if(controller.host != null) {
        	controller.host.dismiss();
        }
        EngineManager.getInstance().getUiHelper().loadUrl(url, null);
        dialog.dismiss();
    }
}
