/*
 * Maps each setting id to its descriptor array in SettingItems. createItem looks up group, child
 * and choice data here, and an id with no entry yields null, so createItem either returns null or
 * ends a child list.
 */
package com.tencent.qube.engine.setting;

import java.util.HashMap;

final class ItemsByIdMap extends HashMap{

    ItemsByIdMap()
    {
        // The values are read from SettingItems' static fields, which are already set only because
        // itemsById is declared after them there.
        put(Integer.valueOf(-1), SettingItems.setupItem);
        put(Integer.valueOf(100), SettingItems.browseItem);
        put(Integer.valueOf(101), SettingItems.pageViewItem);
        put(Integer.valueOf(102), SettingItems.privacyItem);
        put(Integer.valueOf(103), SettingItems.flowMeterItem);
        put(Integer.valueOf(104), SettingItems.restoreDefaultItem);
        put(Integer.valueOf(105), SettingItems.helpItem);
        put(Integer.valueOf(106), SettingItems.updateItem);
        put(Integer.valueOf(107), SettingItems.feedbackItem);
        // Ids 200 to 205 are the children of group 100 as listed in ChildIdsMap.
        put(Integer.valueOf(200), SettingItems.preloadItem);
        put(Integer.valueOf(201), SettingItems.longClickItems);
        put(Integer.valueOf(202), SettingItems.userAgentItems);
        put(Integer.valueOf(203), SettingItems.proxyItem);
        put(Integer.valueOf(204), SettingItems.exitConfirmItem);
        put(Integer.valueOf(205), SettingItems.homeBgTexts);
        
        put(Integer.valueOf(300), SettingItems.loadImageItem);
        put(Integer.valueOf(400), SettingItems.savePasswordItem);
        put(Integer.valueOf(401), SettingItems.incognitoItem);
        put(Integer.valueOf(402), SettingItems.clearHistoryItem);
        put(Integer.valueOf(403), SettingItems.clearPasswordItem);
        put(Integer.valueOf(404), SettingItems.clearCacheItem);
        put(Integer.valueOf(405), SettingItems.clearCookiesItem);
    }
}
