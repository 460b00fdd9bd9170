/*
 * Stand-in for the channel SDK's sign-in. login() succeeds only with an account that a test has set;
 * isSupport is true only for the features that a test has set. The rest logs what it got.
 */
package com.melredor;

import android.util.Log;

import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.verify.MelreDorToken;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MelreDorUser {
    private static final MelreDorUser instance = new MelreDorUser();
    private String uid;
    private String token;
    private Set<String> supported = new HashSet<String>();

    public static MelreDorUser getInstance() {
        return instance;
    }

    /** For tests: the account that login() signs in, or none when uid is null. */
    public void setAccount(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /** For tests: the features that isSupport reports. */
    public void setSupported(String... features) {
        supported = new HashSet<String>(Arrays.asList(features));
    }

    public void login() {
        Log.i(MelreDorSDK.TAG, "login");
        MelreDorSDK.getInstance().getSDKListener().onAuthResult(new MelreDorToken(uid != null, uid, token));
    }

    public void logout() {
        Log.i(MelreDorSDK.TAG, "logout");
        MelreDorSDK.getInstance().getSDKListener().onLogout();
        MelreDorSDK.getInstance().getSDKListener().onResult(8, "logout");
    }

    public boolean isSupport(String feature) {
        return supported.contains(feature);
    }

    public void exit() {
        Log.i(MelreDorSDK.TAG, "exit");
    }

    public void submitExtraData(MLUserExtraData extraData) {
        Log.i(MelreDorSDK.TAG, "submitExtraData " + extraData);
    }

    public void customExtraData(String data) {
        Log.i(MelreDorSDK.TAG, "customExtraData " + data);
    }
}
