/*
 * Delivers a string parameter to a named method on a named engine object.
 */
package Common;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the platform's answers to the engine.
 */
public class EngineCallback {

    public static void Do(String object, String method, String param) {
        UnityPlayer.UnitySendMessage(object, method, param);
    }
}
