/*
 * Stand-in for the channel SDK, which can't be had here. It keeps the listener and the activity,
 * posts to the main thread, and logs under the tag "MelreDorSDK" each lifecycle call that reaches it.
 */
package com.melredor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MelreDorListener;

public class MelreDorSDK {
    public static final String TAG = "MelreDorSDK";
    private static final MelreDorSDK instance = new MelreDorSDK();
    private MelreDorListener listener;

    public static MelreDorSDK getInstance() {
        return instance;
    }

    public void setSDKListener(MelreDorListener listener) {
        this.listener = listener;
    }

    /** The listener that the game set, for the other parts of the SDK and for tests. */
    public MelreDorListener getSDKListener() {
        return listener;
    }

    public void init(Activity activity) {
        MLSDK.getInstance().setContext(activity);
        Log.i(TAG, "init");
    }

    public int getCurrChannel() {
        return MLSDK.getInstance().getCurrChannel();
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
