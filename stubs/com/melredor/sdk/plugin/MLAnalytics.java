/*
 * Stand-in for the channel SDK's analytics, which is not rebuilt: it logs the logout.
 */
package com.melredor.sdk.plugin;

import android.util.Log;

import com.melredor.MelreDorSDK;

public class MLAnalytics {
    private static final MLAnalytics instance = new MLAnalytics();

    public static MLAnalytics getInstance() {
        return instance;
    }

    public void logout() {
        Log.i(MelreDorSDK.TAG, "analytics logout");
    }
}
