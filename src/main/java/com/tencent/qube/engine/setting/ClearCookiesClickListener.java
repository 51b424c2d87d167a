/*
 * Confirm-button handler for the clear-cookies dialog: a click removes every cookie and then the
 * saved form data.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.webkit.ContextHolder;
import com.tencent.smtt.webkit.CookieManager;
import com.tencent.smtt.webkit.CookieSyncManager;
import com.tencent.smtt.webkit.WebViewDatabase;

final class ClearCookiesClickListener
    implements android.view.View.OnClickListener
{

    final SettingController controller;

    ClearCookiesClickListener(SettingController settingcontroller)
    {
        controller = settingcontroller;
    }

    public final void onClick(View view){
    	EngineManager.getInstance().getSettings();
		// A CookieSyncManager instance is created for the context held by ContextHolder before
		// CookieManager removes the cookies.
		CookieSyncManager.createInstance(ContextHolder.getInstance().getContext());
		CookieManager.getInstance().removeAllCookie();
		WebViewDatabase.getInstance(ContextHolder.getInstance().getContext()).clearFormData();
    }

}
