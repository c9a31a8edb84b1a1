/*
 * Result of a permission request: onGranted carries nothing, and onDenied lists the denied
 * permissions.
 */
package com.norsalia.users.interfaces;

import java.util.List;

/**
 * 权限请求结果
 */
public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
