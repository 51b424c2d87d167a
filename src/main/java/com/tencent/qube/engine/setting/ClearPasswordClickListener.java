/*
 * Confirm-button handler for the clear-password dialog: a click clears the download manager's
 * stored accounts, then the saved site usernames and passwords and the HTTP auth credentials in
 * the WebViewDatabase for the controller's context.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.webkit.WebViewDatabase;

final class ClearPasswordClickListener
    implements android.view.View.OnClickListener
{
    final SettingController controller;

    ClearPasswordClickListener(SettingController settingcontroller)
    {
        controller = settingcontroller;
    }

    public final void onClick(View view)
    {
    	EngineManager.getInstance().getDownloadManager().clearAccounts();
        WebViewDatabase.getInstance(controller.context).clearUsernamePassword();
        WebViewDatabase.getInstance(controller.context).clearHttpAuthUsernamePassword();
    }
}
