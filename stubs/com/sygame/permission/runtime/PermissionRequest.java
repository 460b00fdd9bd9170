/*
 * Stand-in for the permission library's refused request, which the callers only pass along.
 */
package com.sygame.permission.runtime;

public class PermissionRequest {
}
