/*
 * Base for the platform half of EngineActivity. Init stores the owning activity. The four abstract
 * Call methods answer the engine's requests by function name. The lifecycle hooks are empty, so a
 * subclass overrides only those it needs.
 */
package Common;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The platform side of the game: EngineActivity hands it the engine's calls and its own lifecycle.
 * A platform such as SDKDelegate overrides what it handles; the hooks here do nothing.
 */
public abstract class PlatformBase {

    /**
     * Null until Init runs; EngineActivity calls Init straight after creating the platform.
     */
    protected EngineActivity mActivity;

    public void Init(EngineActivity game) {
        mActivity = game;
    }

    /**
     * functionName selects the request; EngineActivity passes the parameter string through exactly
     * as the engine sent it.
     */
    public abstract Boolean CallBoolFunc(String functionName, String methon_param);

    public abstract int CallIntFunc(String functionName, String methon_param);

    public abstract String CallStringFunc(String functionName, String methon_param);

    public abstract void callMethodCallback(String functionName, String param_data);

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
