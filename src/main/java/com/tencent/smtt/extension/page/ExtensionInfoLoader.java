/*
 * Builds an ExtensionInfo for an extension id from QbeCore's record and the extension's manifest
 * file. Identity, version, flags and permissions come from the QbeBase record. Icons, description,
 * options page and update URL come from a QbeManifestParser over the manifest path. Manifest
 * strings that are missing become empty strings before they are stored.
 */
package com.tencent.smtt.extension.page;

import com.tencent.smtt.QQBrowserExtension.QbeBase;
import com.tencent.smtt.QQBrowserExtension.QbeCore;
import com.tencent.smtt.QQBrowserExtension.QbeExtension;
import com.tencent.smtt.QQBrowserExtension.QbeManifestParser;
import com.tencent.smtt.QQBrowserExtension.QbeManifestParser.ManifestException;
import com.tencent.smtt.QQBrowserExtension.QbeTheme;

import java.util.Set;

public final class ExtensionInfoLoader {

  private static ExtensionInfoLoader instance;

  public static ExtensionInfo load(String extensionId) {
	  boolean preInstalled = true;
    ExtensionInfo info = new ExtensionInfo();

    QbeCore qbeCore = QbeCore.getInstance();
    
    QbeBase baseInfo = QbeCore.getInstance().getQbe(extensionId);
    
    // An unknown or uninstalled id returns the constructor defaults untouched.
    if (baseInfo == null || !qbeCore.isQbeInstalled(extensionId)) {
      return info;
    }
    
    // The type code sets the flags: 0 or 1 marks an extension and 3 marks a theme. The enabled
    // state is read from the extension object for type 2 and from the theme's active state for
    // type 3. For any other type it stays true.
    boolean isExtension = baseInfo.getType() == 1 || baseInfo.getType() == 0;
    boolean isTheme = baseInfo.getType() == 3;
    boolean isEnabled = true;
    if (baseInfo.getType() == 2) {
      isEnabled = ((QbeExtension) baseInfo).isEnabled();
    } else if (baseInfo.getType() == 3) {
      isEnabled = ((QbeTheme) baseInfo).isActive();
    }
    if (!baseInfo.isPreInstalled()) { 
    	preInstalled = false;
    	}
    info.setExtension(isExtension);
    info.setPreInstalled(preInstalled);
    info.setExtensionId(extensionId);
    info.setName(baseInfo.getName());
    info.setHome(baseInfo.getHome());
    info.setVersion(baseInfo.getVersion());
    info.setTheme(isTheme);
    info.setEnabled(isEnabled);
    
    PermissionSet permissionSet = new PermissionSet();
    Set<String> qbePermissions = baseInfo.getPermissions();
    // Each permission string goes into a PermissionSet, whose HashSet drops duplicates.
    for (String permission : qbePermissions) {
      permissionSet.addPermission(permission);
    };
    info.setPermissions(permissionSet);
    try {
      QbeManifestParser manifestParser = new QbeManifestParser(baseInfo.getManifestPath());

      IconSet iconSet = new IconSet();
      // Each listed size gets an IconInfo whose path is the manifest's icons.<size> value, such as
      // icons.48 for size 48, or an empty string. All four entries are added even when a path is
      // missing.
      int[] sizeArray = new int[] {
    		  16, 32, 48, 128
      };
      int i = sizeArray.length;
      int arrIndex = 0;
      while (arrIndex < i) {
        int size = sizeArray[arrIndex];
        IconInfo iconInfo = new IconInfo();
        iconInfo.setSize(size);
        String iconPath = manifestParser.optString("icons." + String.valueOf(size));
        if (iconPath == null) {
          iconPath = "";
        }
        iconInfo.setPath(iconPath);
        iconSet.addIcon(iconInfo);
        arrIndex++;
      }
      String description = manifestParser.optString("description");
      if (description == null) {
        description = "";
      }
      info.setDescription(description);

      String optionsPage = manifestParser.optString("options_page");
      if (optionsPage == null) {
        optionsPage = "";
      }
      info.setOptionsPage(optionsPage);

      String updateUrl = manifestParser.optString("update_url");
      if (updateUrl == null) {
        updateUrl = "";
      }
      info.setUpdateUrl(updateUrl);

      info.setIcons(iconSet);
    } catch (ManifestException exception) {
      exception.printStackTrace();
    }
    return info;
  }

  /**
   * Lazily creates one shared instance on the first call; load itself is static and needs no
   * instance.
   */
  public static ExtensionInfoLoader getInstance() {
    if (instance == null) {
      instance = new ExtensionInfoLoader();
    }
    return instance;
  }
}
