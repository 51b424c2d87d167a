/*
 * Receives the outcome of a permission request and whether that answer should be remembered.
 */
package com.tencent.smtt.permission;

public interface PermissionListener {
        void onPermissionProvided(String permission, boolean success, boolean remember);
}
