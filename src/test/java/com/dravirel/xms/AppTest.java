/*
 * Robolectric tests of the app's start: the permission gate that opens the game, the game
 * activity's view and SDK start-up, every lifecycle hook reaching the SDK, and the file provider.
 * The assertions read ShadowLog entries under fixed tags, so they depend on SDKDelegate and
 * MelreDorSDK logging exactly the messages listed here.
 */
package com.dravirel.xms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;

import com.melredor.MelreDorSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Keeps only the message text of each entry under the tag, in logged order, so assertions can
     * compare plain string lists.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gateOpensTheGameWhetherStorageIsGrantedOrRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the gate twice in one test, first granted and then refused, so the log is cleared
        // at the end of each pass to keep the second count separate.
        for (boolean granted : new boolean[] {true, false}) {
            if (granted) {
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            AuthorizationActivity gate = Robolectric.setupActivity(AuthorizationActivity.class);
            // getNextStartedActivity returns the intent the gate started during setup, so the gate
            // must start the game while it is being set up, in both cases.
            Intent next = shadowOf(gate).getNextStartedActivity();
            assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(gate.isFinishing());
            // Only a refusal is logged under SDKDelegate's tag.
            assertEquals(granted ? 0 : 1, logs("SDKDelegate").size());
            ShadowLog.clear();
        }
    }

    @Test
    public void gameShowsTheEngineAndStartsTheSdkInLandscape() {
        UnityPlayerActivity game = Robolectric.setupActivity(UnityPlayerActivity.class);
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // setupActivity drives create, start and resume, so the SDK log shows init followed by
        // those three hooks in order.
        assertEquals(Arrays.asList("init", "onCreate", "onStart", "onResume"), logs(MelreDorSDK.TAG));
        assertTrue(MelreDorSDK.getInstance().getSDKListener() != null);
        // Landscape must already be requested by the time setup completes.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity game = controller.get();
        // Clears the start-up entries so only the hooks driven below are compared.
        ShadowLog.clear();
        controller.pause().stop().restart().resume();
        Configuration config = new Configuration(game.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // The expected log holds onConfigurationChanged and no second onCreate, so the change must
        // reach this same activity instead of recreating it.
        controller.configurationChange(config);
        controller.newIntent(new Intent());
        shadowOf(game).callOnActivityResult(1, 2, new Intent());
        // Called directly because no permission dialog is involved; the expected entry carries
        // only the request code.
        game.onRequestPermissionsResult(3, new String[0], new int[0]);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume",
                "onConfigurationChanged", "onNewIntent", "onActivityResult 1 2", "onRequestPermissionsResult 3",
                "onPause", "onStop", "onDestroy"), logs(MelreDorSDK.TAG));
    }

    @Test
    public void fileProviderServesTheAppsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "share.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("shared".getBytes(StandardCharsets.UTF_8));
        }
        // The authority must be the one the provider is registered under, or the content resolver
        // cannot route the read below to it.
        Uri uri = SyGameFileProvider.getUriForFile(app, "com.dravirel.xms.fileprovider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Reading back the same text shows the content URI maps to the file written above in
            // the app's files directory.
            assertEquals("shared", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
