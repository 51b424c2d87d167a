/*
 * Runs the clearing actions the user ticked on SettingActivity's screen, then closes that screen.
 * The row index selects the action, following the order of SettingActivity's textArray: history,
 * then saved passwords and accounts, then cache files, then cookies and form data.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.webkit.CacheManager;
import com.tencent.smtt.webkit.ContextHolder;
import com.tencent.smtt.webkit.CookieManager;
import com.tencent.smtt.webkit.CookieSyncManager;
import com.tencent.smtt.webkit.WebViewDatabase;

import java.util.Map;

final class ConfirmClickListener implements View.OnClickListener {
	
	final SettingActivity activity;
	
	ConfirmClickListener(SettingActivity cxt) {
		this.activity = cxt;
	}

	public final void onClick(View v) {
		int itemCount = activity.items.size();
		for (int i = 0; i < itemCount; ++i) {
			// Unboxing relies on SettingActivity keeping a Boolean under "check" for every row.
			boolean checked = (Boolean)((Map)activity.items.get(i)).get("check");
			if (checked) {
				switch (i) {
				case 0:{
					// Each action except the cache one sits in its own try block, so a failure is
					// printed and the loop goes on to later rows.
					try {
						EngineManager.getInstance().getHistoryManager().clearAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 1:{
					try {
						EngineManager.getInstance().getSettings();
						EngineManager.getInstance().getDownloadManager().clearAccounts();
						WebViewDatabase.getInstance(ContextHolder.getInstance().getContext()).clearUsernamePassword();
						WebViewDatabase.getInstance(ContextHolder.getInstance().getContext()).clearHttpAuthUsernamePassword();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 2:{
					CacheManager.removeAllCacheFiles();
					break;
				}
				case 3:{
					try {
						EngineManager.getInstance().getSettings();
						CookieSyncManager.createInstance(ContextHolder.getInstance().getContext()); 
						CookieManager.getInstance().removeAllCookie();
						WebViewDatabase.getInstance(ContextHolder.getInstance().getContext()).clearFormData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default:{
					break;
				}
				}
			}
		}
		// Finishes even if some of the actions failed.
		this.activity.finish();
	}
}
