/*
 * Stand-in for the permission library: it asks Android whether the activity holds every permission
 * named, and answers success() if so, else reject(...). It shows no prompt.
 */
package com.sygame.permission.api;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.sygame.permission.listener.authListener;
import com.sygame.permission.runtime.PermissionRequest;

public class SYAUTH {

    public static void requestPermissionTip(Activity activity, authListener listener, String... permissions) {
        requestPermissionOnce(activity, listener, permissions);
    }

    public static void requestPermissionOnce(Activity activity, authListener listener, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.reject(new PermissionRequest());
                return;
            }
        }
        listener.success();
    }
}
