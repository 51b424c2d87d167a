/*
 * Mutable description of one installed extension or theme, which ExtensionInfoLoader fills through
 * setters. The constructor gives every field a non-null default. A record for an unknown id
 * therefore still carries empty strings and empty sets.
 */
package com.tencent.smtt.extension.page;

public final class ExtensionInfo {

  private String extensionId;

  private String name;

  private String description;

  private String version;

  private boolean preInstalled;

  private boolean enabled;

  private String author;

  private boolean isExtension;

  private boolean theme;

  private String optionsPage;

  private IconSet icons;

  private String license;

  private String home;

  private String updateUrl;

  private boolean hidden;

  private PermissionSet permissions;

  private PermissionSet optionalPermissions;

  public ExtensionInfo() {
    extensionId = "";
    name = "";
    description = "";
    version = "";

    // An unfilled record reports itself as preinstalled and enabled, but as neither an extension
    // nor a theme.
    preInstalled = true;
    enabled = true;
    author = "";
    isExtension = false;
    theme = false;
    license = "";
    home = "";
    updateUrl = "";
    hidden = false;
    optionsPage = "";
    icons = new IconSet();
    permissions = new PermissionSet();
    optionalPermissions = new PermissionSet();
  }

  /**
   * Replaces the held set rather than merging into it; the argument is stored as given.
   */
  public final void setIcons(IconSet iconSet) {
    icons = iconSet;
  }

  /**
   * Replaces the held permissions in the same way setIcons replaces the icons.
   */
  public final void setPermissions(PermissionSet permissionSet) {
    permissions = permissionSet;
  }

  public final void setExtensionId(String extensionId) {
    this.extensionId = extensionId;
  }

  public final void setPreInstalled(boolean preInstalled) {
    this.preInstalled = preInstalled;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  public final void setExtension(boolean isExtension) {
    this.isExtension = isExtension;
  }

  public final void setVersion(String version) {
    this.version = version;
  }

  public final void setTheme(boolean theme) {
    this.theme = theme;
  }

  public final void setHome(String home) {
    this.home = home;
  }

  public final void setUpdateUrl(String updateUrl) {
    this.updateUrl = updateUrl;
  }

  public final void setOptionsPage(String optionsPage) {
    this.optionsPage = optionsPage;
  }
}
