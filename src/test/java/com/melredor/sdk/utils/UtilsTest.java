/*
 * Robolectric tests of the SDK utility classes, with the game activity created first so the SDK
 * has a context. They cover the manifest activity check, request signing and headers, HTTPS GET
 * and POST against a local mock server, the WebView error page, and device identifiers. Several
 * tests change process-wide state that later tests inherit: MLSDK's channel and advertising id,
 * and the default SSL socket factory.
 */
package com.melredor.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dravirel.xms.UnityPlayerActivity;
import com.manling.account.MLFunc;
import com.melredor.sdk.MLSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity activity;

    @Before
    public void startGame() {
        // The game's start hands the activity to the SDK, which MLSDK.getContext returns.
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    @Test
    public void activityCheckListsWhatIsMissingUntilAllAreDeclared() {
        assertFalse(ActivityCheckUtils.isAllActivityCopy(activity));
        String tip = ShadowToast.getTextOfLatestToast().toString();
        // The toast lists the missing names as "[a, b, ...]"; removing the brackets and splitting
        // on comma-space gives the 13 names.
        String[] names = tip.substring(1, tip.length() - 1).split(", ");
        assertEquals(13, names.length);
        assertEquals("com.manling.account.Login", names[0]);

        // Declaring every name but the last leaves exactly that one, so none is skipped.
        for (int i = 0; i < names.length - 1; i++) {
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, names[i]));
        }
        assertFalse(ActivityCheckUtils.isAllActivityCopy(activity));
        assertEquals("[" + names[12] + "]", ShadowToast.getTextOfLatestToast().toString());

        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, names[12]));
        assertTrue(ActivityCheckUtils.isAllActivityCopy(activity));
    }

    @Test
    public void signSortsDropsEmptiesAndLetsHeadersWin() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("e", "");
        params.put("x-y", "param");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Y", " z ");
        headers.put("Empty", "");
        // Empty values (e and Empty) are dropped. The header X-Y, trimmed to z, replaces the param
        // x-y, whose name differs only in case. Keys are sorted and joined with & and the key
        // comes last, giving a=1&b=2&x-y=z&key.
        assertEquals(MLFunc.getManlingSign("a=1&b=2&x-y=z&key"), MLHttpUtils.Sign(params, headers, "key"));
    }

    @Test
    public void headerSetFollowsTheChannelsLastTwoDigits() {
        // Channel 1033, whose last two digits are 33, gets X-App-Manling and the advertising id
        // header but no X-App-OAID.
        MLSDK.getInstance().setAdVertisingID("ad-id");
        MLSDK.getInstance().setCurrChannel(1033);
        Map headers = MLHttpUtils.getHeaderParams();
        assertEquals("haiwai", headers.get("X-App-Manling"));
        assertEquals("ad-id", headers.get("X-App-AdvId"));
        assertFalse(headers.containsKey("X-App-OAID"));
        assertEquals("Android", headers.get("X-App-OS"));
        assertEquals("com.dravirel.xms", headers.get("X-App-BId"));
        assertEquals(Build.MODEL, headers.get("X-App-DeviceModel"));

        // Channel 1002 switches to X-App-ManLing with a capital L and adds X-App-OAID; the two
        // spellings are different map keys, so both are checked.
        MLSDK.getInstance().setCurrChannel(1002);
        headers = MLHttpUtils.getHeaderParams();
        assertEquals("manling", headers.get("X-App-ManLing"));
        assertTrue(headers.containsKey("X-App-OAID"));
        assertFalse(headers.containsKey("X-App-Manling"));

        // Channel 1012 still sends X-App-OAID but neither spelling of the ManLing header.
        MLSDK.getInstance().setCurrChannel(1012);
        headers = MLHttpUtils.getHeaderParams();
        assertTrue(headers.containsKey("X-App-OAID"));
        assertFalse(headers.containsKey("X-App-ManLing") || headers.containsKey("X-App-Manling"));
    }

    @Test
    public void httpsGetAndPostReachTheServerAndFailAsDocumented() throws Exception {
        // One certificate for localhost serves both sides: the server presents it, and the default
        // HTTPS socket factory trusts it for connections made through that default.
        HeldCertificate localhost = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(localhost.certificate()).build().sslSocketFactory());
        try (MockWebServer server = new MockWebServer()) {
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(localhost).build().sslSocketFactory());
            server.enqueue(new MockResponse.Builder().body("got\nit").build());
            server.enqueue(new MockResponse.Builder().body("again").build());
            server.enqueue(new MockResponse.Builder().body("posted\n").build());
            // Port 0 lets the server pick a free port, which getPort reads back.
            server.start(InetAddress.getByName("localhost"), 0);
            String url = "https://localhost:" + server.getPort() + "/";

            Map<String, String> params = new LinkedHashMap<>();
            params.put("q", "a b+c");
            params.put("n", null);
            // Line breaks in the body are dropped, so "got\nit" reads back as gotit.
            assertEquals("gotit", MLHttpUtils.httpGet(url + "get", params));
            // Query values are percent-encoded, with space as %20 and plus as %2B, and a null
            // value is sent as an empty one.
            assertEquals("/get?q=a%20b%2Bc&n=", server.takeRequest().getTarget());
            assertEquals("again", MLHttpUtils.httpGet(url + "get?p=1", params));
            // When the URL already has a query, the parameters are appended after &, in the
            // LinkedHashMap's insertion order.
            assertEquals("/get?p=1&q=a%20b%2Bc&n=", server.takeRequest().getTarget());

            assertEquals("posted", MLHttpUtils.sendPost(url + "post", Collections.singletonMap("k", "v"),
                    Collections.singletonMap("X-App-OS", "Android")));
            RecordedRequest post = server.takeRequest();
            assertEquals("POST", post.getMethod());
            // The body is the form pair k=v, sent with the form-urlencoded content type and the
            // given header.
            assertEquals("k=v", post.getBody().utf8());
            assertEquals("Android", post.getHeaders().get("X-App-OS"));
            assertTrue(post.getHeaders().get("Content-Type").startsWith("application/x-www-form-urlencoded"));
        }
        // An empty URL gives "" for GET; an unreachable port 1 gives null for GET; a null URL
        // gives "" for POST; and a failed POST returns text starting with sdkerror1.
        assertEquals("", MLHttpUtils.httpGet("", null));
        assertNull(MLHttpUtils.httpGet("https://localhost:1/", null));
        assertEquals("", MLHttpUtils.sendPost(null, null, null));
        assertTrue(MLHttpUtils.sendPost("https://localhost:1/", null, new HashMap()).startsWith("sdkerror1"));
    }

    @Test
    public void webViewErrorPageTakesItsPlaceUntilARetryLoads() {
        FrameLayout layout = new FrameLayout(activity);
        WebView webView = new WebView(activity);
        layout.addView(webView);
        activity.setContentView(layout);
        MLWebViewClient client = new MLWebViewClient(activity);

        client.onPageStarted(webView, "https://page/", null);
        // An error for the favicon URL, which differs from the page URL, leaves the layout
        // unchanged.
        client.onReceivedError(webView, -2, "favicon", "https://page/favicon.ico");
        assertEquals(1, layout.getChildCount());
        client.onReceivedError(webView, -2, "failed", "https://page/");
        // Two errors for the page itself before it finishes still add only one error view, placed
        // as the first child, while the WebView is set to GONE.
        client.onReceivedError(webView, -2, "failed", "https://page/");
        client.onPageFinished(webView, "https://page/");
        assertEquals(2, layout.getChildCount());
        View error = layout.getChildAt(0);
        assertEquals(View.GONE, webView.getVisibility());

        // A tap on the error view reloads once. When the reload starts and finishes without error,
        // the error view is removed. The WebView stays GONE until the main looper has run for 500
        // ms.
        error.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, "https://page/", null);
        client.onPageFinished(webView, "https://page/");
        assertEquals(1, layout.getChildCount());
        assertEquals(View.GONE, webView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void defaultIdUsesTheAdIdOrFallsBackToAUuid() {
        MLSDK.getInstance().setAdVertisingID("abcd-0123456789ab");
        String id = PhoneIUtils.getDefaultId();
        // The id is 35, then 13 digits, then the last 12 characters of the advertising id, here
        // 0123456789ab.
        assertTrue(id, id.matches("35[0-9]{13}0123456789ab"));
        for (String adId : new String[] {"", "short"}) {
            MLSDK.getInstance().setAdVertisingID(adId);
            // An empty id, or one as short as "short" with its 5 characters, falls back to an
            // upper-case UUID.
            assertTrue(PhoneIUtils.getDefaultId().matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
        }
    }

    @Test
    public void deviceIdsComeFromTelephonyByApiLevel() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "imei0");
        shadowOf(tm).setMeid("meid");
        shadowOf(tm).setDeviceId("legacy");
        shadowOf(tm).setDeviceId(1, "slot1");
        shadowOf(tm).setSubscriberId("imsi");
        // The TelephonyManager shadow supplies each value: getIMEIAndroidO returns the MEID, and
        // getImeiOrMeid returns the legacy device id.
        assertEquals("imei0", PhoneIUtils.getIMEI(activity, 0));
        assertEquals("meid", PhoneIUtils.getIMEIAndroidO(activity, 1));
        assertEquals("slot1", PhoneIUtils.getImeiAndroidM(activity, 1));
        assertEquals("legacy", PhoneIUtils.getImeiOrMeid(activity));
        assertEquals("imsi", PhoneIUtils.getImsi(activity));
        shadowOf(tm).setReadPhoneStatePermission(false);
        // Without the READ_PHONE_STATE permission, the per-slot lookup returns an empty string.
        assertEquals("", PhoneIUtils.getImeiAndroidM(activity, 1));
        shadowOf(tm).setReadPhoneStatePermission(true);

        int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is overwritten by reflection to choose getIMEI's branch: 23 reads the slot
            // id and 22 the legacy device id; finally restores the real value so later tests see
            // it.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            assertEquals("slot1", PhoneIUtils.getIMEI(activity, 1));
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
            assertEquals("legacy", PhoneIUtils.getIMEI(activity, 1));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void ipAddressIsTheFirstNonLoopbackIpv4() throws Exception {
        String expected = "";
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                // expected takes the first non-loopback IPv4 address in interface order, or stays
                // empty when none exists.
                if (expected.isEmpty() && !address.isLoopbackAddress() && address instanceof Inet4Address) {
                    expected = address.getHostAddress();
                }
            }
        }
        assertEquals(expected, PhoneIUtils.getIPAddress());
        assertNotEquals("127.0.0.1", PhoneIUtils.getIPAddress());
    }

    @Test
    public void oaidIsSetAndReadThroughTheSdksHelper() {
        PhoneIUtils.initMsaId(activity);
        PhoneIUtils.setMsaId("oaid-1");
        // After initMsaId with the activity, setMsaId stores the OAID where both
        // PhoneIUtils.getMsaId and MLSDK.getOAID read it.
        assertEquals("oaid-1", PhoneIUtils.getMsaId());
        assertEquals("oaid-1", MLSDK.getInstance().getOAID());
    }
}
