/*
 * Stand-in for the permission library's listener.
 */
package com.sygame.permission.listener;

import com.sygame.permission.runtime.PermissionRequest;

public interface authListener {
    void reject(PermissionRequest permissionRequest);

    void success();
}
