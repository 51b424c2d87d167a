/*
 * Collects IconInfo entries in a HashSet; ExtensionInfoLoader adds one entry per icon size.
 */
package com.tencent.smtt.extension.page;

import java.util.HashSet;
import java.util.Set;

public final class IconSet {

  private Set icons;

  public IconSet() {
    icons = new HashSet();
  }

  public void addIcon(IconInfo icon) {
    icons.add(icon);
  }
}
