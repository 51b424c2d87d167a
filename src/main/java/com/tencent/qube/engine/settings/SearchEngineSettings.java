/*
 * Reads search URLs from a named SharedPreferences file of the host context. When a key is absent
 * it falls back to the default_search_engine string resource. Both getters share that one default,
 * so an unset page-search URL reads the same as an unset search URL.
 */
package com.tencent.qube.engine.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

import java.util.Locale;

public final class SearchEngineSettings
{
    private static final String chineseLanguage = Locale.CHINESE.getLanguage();
    private SharedPreferences prefs;
    private String languageSettingKey;
    private String defaultSearchEngine;

    public SearchEngineSettings()
    {
        Context appContext = EngineManager.getInstance().getHostContext();
        // Mode 0 is Context.MODE_PRIVATE. Whatever writes key_searchurl and
        // key_page_search_engine_url must use this same file name.
        this.prefs = appContext.getSharedPreferences("com.tencent.mtt.engine.k.a", 0);
        this.languageSettingKey = appContext.getString(R.string.setting_key_language);
        this.defaultSearchEngine = appContext.getString(R.string.default_search_engine);
    }

    public final String getSearchUrl()
    {
        return this.prefs.getString("key_searchurl", this.defaultSearchEngine);
    }

    public final String getPageSearchEngineUrl()
    {
        return this.prefs.getString("key_page_search_engine_url", this.defaultSearchEngine);
    }
}
