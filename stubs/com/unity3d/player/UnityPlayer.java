/*
 * Stand-in for the Unity engine, which can't be had here: a plain view for the game activity to
 * show, and a UnitySendMessage that logs each message under the tag "UnityPlayer".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only logs here, unlike Unity, which calls the named method on the named GameObject with the
     * message.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("UnityPlayer", object + " " + method + " " + message);
    }
}
