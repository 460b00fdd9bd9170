/*
 * Follows the same path as a real launch. The intent the gate started is reused to build the game
 * activity. A login and a microphone request are then sent as the engine would send them, and the
 * main looper is drained once so both have finished before the logs are printed.
 */
package com.dravirel.xms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, not a test: Android code runs here only in Robolectric, so this launches the
 * launcher, brings up the activity it opens, makes the engine's first calls and prints what happened.
 * Run it alone with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        AuthorizationActivity gate = Robolectric.setupActivity(AuthorizationActivity.class);
        Intent next = shadowOf(gate).getNextStartedActivity();
        System.out.println("AuthorizationActivity opened " + next.getComponent().getClassName()
                + " and finished: " + gate.isFinishing());

        // Building from the intent the gate started launches the game exactly as the gate
        // requested it.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        System.out.println("UnityPlayerActivity shows "
                + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getName()
                + ", requested orientation " + game.getRequestedOrientation());
        game.callMethodCallback("LoginRequest", "");
        game.callMethodCallback("RequestAudioPermission", "");
        shadowOf(Looper.getMainLooper()).idle();

        // Prints the SDK entries first and the engine messages second, each group in logged order.
        for (String tag : new String[] {"MelreDorSDK", "UnityPlayer"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println(tag + ": " + item.msg);
            }
        }
    }
}
