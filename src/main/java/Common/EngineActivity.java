/*
 * Puts the Unity player on screen and hands everything else to a platform object that the subclass
 * chooses. onCreate builds the player and makes it the content view. It then gets the platform
 * from createPlatform and calls Init on it with this activity. Each later lifecycle callback runs
 * the framework's own handling first and then the platform hook of the same name. The four Call
 * methods return whatever the platform returns, and any exception the platform throws reaches the
 * engine unchanged.
 */
package Common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the engine's view and the platform. The engine calls the four functions below on this
 * activity, and each lifecycle event is handed on to the platform.
 */
public abstract class EngineActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
    /**
     * Set only in onCreate and used without a null check by every method below, so it must be
     * assigned before any of them runs.
     */
    protected PlatformBase mPlatform;

    /**
     * Called once for each onCreate, after the player view is in place; the returned object
     * becomes mPlatform and receives this activity through Init.
     */
    protected abstract PlatformBase createPlatform();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // The platform is created after setContentView, so its Init already finds the player
        // installed as the content view.
        mPlatform = createPlatform();
        // Init runs inside onCreate, and the framework calls onStart and the other callbacks only
        // after onCreate returns, so every forwarded hook reaches an initialised platform.
        mPlatform.Init(this);
    }

    public Boolean CallBoolFunc(String functionName, String methon_param) {
        return mPlatform.CallBoolFunc(functionName, methon_param);
    }

    public int CallIntFunc(String functionName, String methon_param) {
        return mPlatform.CallIntFunc(functionName, methon_param);
    }

    public String CallStringFunc(String functionName, String methon_param) {
        return mPlatform.CallStringFunc(functionName, methon_param);
    }

    public void callMethodCallback(String functionName, String param_data) {
        mPlatform.callMethodCallback(functionName, param_data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlatform.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPlatform.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlatform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlatform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlatform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlatform.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlatform.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mPlatform.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPlatform.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
