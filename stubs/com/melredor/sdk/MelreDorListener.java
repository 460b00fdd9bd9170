/*
 * Stand-in for the channel SDK's listener: the callbacks that the game implements.
 */
package com.melredor.sdk;

import android.graphics.Bitmap;

import com.melredor.sdk.verify.MelreDorToken;

import java.util.Map;

public interface MelreDorListener {
    void onInitResult(MLInitResult mlResultCode);

    void onLogout();

    void onLoginResult(Map map);

    void onAuthResult(MelreDorToken melreDorToken);

    void onSwitchAccount(Map data);

    void onPayResult(MLPayResult mlPayResult);

    void onResult(int code, String message);

    void onScreenCapturer(IScreenCapturerCallBack iScreenCapturerCallBack);

    void onCustomData(String s);

    void onSwitchAccount();

    Bitmap onBitmap();
}
