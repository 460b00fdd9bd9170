/*
 * Drives each engine request that SDKDelegate handles by calling the game activity the way the
 * engine does, then checks two logs. Messages sent back to the engine appear under the UnityPlayer
 * tag, and SDK calls appear under MelreDorSDK.TAG. Every test starts from a fresh game with no
 * account and no optional SDK features. call drains the main looper after each request so that
 * posted work has run before any assertion.
 */
package com.dravirel.xms;

import static com.dravirel.xms.AppTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;

import com.melredor.MelreDorSDK;
import com.melredor.MelreDorUser;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MelreDorListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKDelegateTest {
    /**
     * Role fields shared by the role-data and payment requests, written without braces so each
     * test can put its own fields in front and close the object.
     */
    private static final String ROLE = "\"real_server\":\"s1\",\"server_name\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"Hero\","
            + "\"role_level\":12,\"vip\":\"3\",\"balance\":60";

    private UnityPlayerActivity game;

    @Before
    public void startGame() {
        // The MelreDorUser singleton lives across tests, so its account and supported features are
        // reset before the activity is created.
        MelreDorUser.getInstance().setAccount(null, null);
        MelreDorUser.getInstance().setSupported();
        game = Robolectric.setupActivity(UnityPlayerActivity.class);
        ShadowLog.clear();
    }

    private void call(String function, String param) {
        game.callMethodCallback(function, param);
        // Idles the main looper so anything the request posted there has run before logs or toasts
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> engine() {
        return logs("UnityPlayer");
    }

    private List<String> sdk() {
        return logs(MelreDorSDK.TAG);
    }

    @Test
    public void loginSendsTheAccountOrOnlyToastsOnFailure() {
        MelreDorUser.getInstance().setAccount("u1", "t1");
        MLSDK.getInstance().setCurrChannel(1002);
        call("LoginRequest", "");
        assertEquals(Collections.singletonList("SDKPlatform LoginRequest {\"uid\":\"u1\",\"token\":\"t1\",\"channel\":1002}"), engine());

        ShadowLog.clear();
        MelreDorUser.getInstance().setAccount(null, null);
        call("LoginRequest", "");
        // With no account, nothing reaches the engine and the only sign of failure is a toast.
        assertEquals(Collections.emptyList(), engine());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAndAccountSwitchesTellTheEngine() {
        call("LoginOut", "");
        assertEquals(Collections.singletonList("SDKPlatform LoginOut {}"), engine());
        assertEquals(Arrays.asList("logout", "analytics logout"), sdk());

        ShadowLog.clear();
        MelreDorListener listener = MelreDorSDK.getInstance().getSDKListener();
        listener.onSwitchAccount();
        listener.onSwitchAccount(new HashMap());
        // Both switch-account callbacks reach the engine as LoginOut; only the variant that
        // receives a map adds noLogin set to 1.
        assertEquals(Arrays.asList("SDKPlatform LoginOut {}", "SDKPlatform LoginOut {\"noLogin\":1}"), engine());
    }

    @Test
    public void roleDataSubmitsOnlyNamedEventsWithAllFields() {
        call("SubmitExtendData", "{\"type\":\"102\",\"reg_time\":1700000," + ROLE + "}");
        // Type 102 becomes createRole, recharge is reported as 0 although balance is 60, and
        // reg_time 1700000 is multiplied by 1000 to give roleCTime 1700000000.
        assertEquals(Collections.singletonList("submitExtraData {eventName=createRole, recharge=0, roleCTime=1700000000, "
                + "roleId=r1, roleLevel=12, roleName=Hero, serverId=s1, serverName=S1, vipLevel=3}"), sdk());

        ShadowLog.clear();
        call("SubmitExtendData", "{\"type\":\"105\",\"reg_time\":1700000," + ROLE + "}");
        call("SubmitExtendData", "{\"type\":\"108\"," + ROLE + "}");
        // Neither type 105 nor the type 108 request without reg_time produces any SDK call.
        assertEquals(Collections.emptyList(), sdk());
    }

    @Test
    public void payTagsTheOrderWithThePlatAndScalesThePrice() throws Exception {
        String order = "{\"order_num\":\"A100\",\"pay_money\":6,\"product_id\":\"p1\",\"product_name\":\"Gems\"," + ROLE;
        // The first order lacks the vip field; only the second, complete order may produce a pay
        // entry.
        game.callMethodCallback("PayRequest", order.replace("\"vip\":\"3\",", "") + "}");
        game.callMethodCallback("PayRequest", order + "}");
        // Polls for up to 250 rounds of 20 ms, about 5 s, idling the looper each round, because
        // the pay entry is not yet logged when callMethodCallback returns.
        for (int i = 0; i < 250 && sdk().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waiting a further 200 ms gives a late second pay entry time to appear, so the
        // single-entry check really rules out the incomplete order.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // pay_money 6 shows up as price 60, ten times larger; extension joins the order number and
        // a suffix with a dash, and productDesc repeats productName.
        assertEquals(Collections.singletonList("pay {buyNum=1, coinNum=60, extension=A100-xm_ml, price=60, productId=p1, "
                + "productName=Gems, productDesc=Gems, roleId=r1, roleLevel=12, roleName=Hero, serverId=s1, "
                + "serverName=S1, vip=3}"), sdk());
    }

    @Test
    public void exitUsesTheSdkOrAConfirmDialog() {
        MelreDorUser.getInstance().setSupported("exit");
        call("SDKExit", "");
        assertEquals(Collections.singletonList("exit"), sdk());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MelreDorUser.getInstance().setSupported();
        call("SDKExit", "");
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button only dismisses the dialog: the activity keeps running and the process
        // is not killed.
        cancelled.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isShowing());
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        call("SDKExit", "");
        // The negative button finishes the activity and kills the process; the dialog path never
        // calls the SDK's exit, so the log still holds only the entry from the first request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Collections.singletonList("exit"), sdk());
    }

    @Test
    public void communityNoticesReachTheSdkAndOppoOnlyWhenSupported() {
        MelreDorUser.getInstance().setSupported("customExtraData");
        call("VPlusNotify", "");
        call("VPlusBbsNotify", "");
        call("OppoBbsNotify", "");
        assertEquals(Arrays.asList("customExtraData V+", "customExtraData bbs", "customExtraData oppo_gamecenter"), sdk());

        ShadowLog.clear();
        MelreDorUser.getInstance().setSupported();
        call("OppoBbsNotify", "");
        assertEquals(Collections.emptyList(), sdk());
    }

    @Test
    public void microphonePermissionAnswersOneOrZero() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call("RequestAudioPermission", "");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        call("RequestAudioPermission", "");
        assertEquals(Arrays.asList("SDKPlatform RequestAudioPermission 1", "SDKPlatform RequestAudioPermission 0"), engine());
    }

    @Test
    public void featureQueryKnowsOnlyTheChannelsFeatures() {
        assertEquals(1, game.CallIntFunc("OppoBbs", ""));
        assertEquals(0, game.CallIntFunc("Other", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotIsScaledAndCompressedForTheSdk() throws Exception {
        MelreDorListener listener = MelreDorSDK.getInstance().getSDKListener();
        assertNull(listener.onBitmap());

        File dir = new File(game.getExternalFilesDir(null), "luaframework/phone");
        dir.mkdirs();
        Bitmap capture = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 1920; x++) {
            for (int y = 0; y < 1080; y++) {
                // Each colour channel varies, so the image cannot compress to almost nothing, and
                // the 180 KB limit below actually tests the compression.
                capture.setPixel(x, y, Color.rgb((x * y) % 256, (x ^ y) % 256, (x + 3 * y) % 256));
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ScreenShot.png"))) {
            capture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap shot = listener.onBitmap();
        // A 1920 by 1080 capture must come back 1152 wide, which is 0.6 of 1920, and 786 high.
        assertEquals(1152, shot.getWidth());
        assertEquals(786, shot.getHeight());
        long jpeg = new File(dir, "ScreenShot.jpg").length();
        // The JPEG written next to the PNG must be non-empty, and the integer division lets
        // anything up to 185343 bytes pass as at most 180 KB.
        assertTrue("jpeg of " + jpeg + " bytes", jpeg > 0 && jpeg / 1024 <= 180);
        // Both onBitmap calls, the one that returned null included, send the screenshot message to
        // the engine, so two identical entries are expected.
        assertEquals(Collections.nCopies(2, "SDKPlatform ScreenShot {\"name\":\"ScreenShot\"}"), engine());
    }
}
