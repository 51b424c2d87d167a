/*
 * Holds one icon's pixel size and manifest path, as set by ExtensionInfoLoader.
 */
package com.tencent.smtt.extension.page;

public final class IconInfo {

  private int size;

  private String path;

  public final void setSize(int size) {
    this.size = size;
  }

  public final void setPath(String path) {
    this.path = path;
  }
}
