/*
 * Receives the outcome of a permission request: granted or denied.
 */
package com.jalrolix.xemphim.permission;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
