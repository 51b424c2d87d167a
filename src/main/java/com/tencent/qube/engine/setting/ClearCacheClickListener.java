/*
 * Confirm-button handler for the clear-cache dialog: a click removes all cache files through the
 * engine's CacheManager.
 */
package com.tencent.qube.engine.setting;

import android.view.View;

import com.tencent.smtt.webkit.CacheManager;

final class ClearCacheClickListener
    implements android.view.View.OnClickListener
{
    final SettingController controller;

    ClearCacheClickListener(SettingController settingcontroller)
    {
        controller = settingcontroller;
    }

    public final void onClick(View view)
    {
        CacheManager.removeAllCacheFiles();
    }
}
