/*
 * Receives setting items through addItem; SettingController fills them from current settings.
 */
package com.tencent.qube.engine.setting;

import com.tencent.qube.engine.setting.item.SettingItem;

public interface ItemCollector {

    public abstract void addItem(SettingItem settingItem);
}
