/*
 * Gathers permission strings in a HashSet, so adding the same name twice keeps one entry.
 */
package com.tencent.smtt.extension.page;

import java.util.HashSet;
import java.util.Set;

public final class PermissionSet {

  private Set permissions;

  public PermissionSet() {
    permissions = new HashSet();
  }

  public final void addPermission(String permission) {
    permissions.add(permission);
  }
}
