/*
 * Stand-in for the channel SDK's payment, which is not rebuilt: it logs the order it got and
 * answers unpaid.
 */
package com.melredor;

import android.app.Activity;
import android.util.Log;

import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLPayResult;

public class MelreDorPay {
    private static final MelreDorPay instance = new MelreDorPay();

    public static MelreDorPay getInstance() {
        return instance;
    }

    public void pay(Activity activity, MLPayParams params) {
        Log.i(MelreDorSDK.TAG, "pay " + params);
        MelreDorSDK.getInstance().getSDKListener().onPayResult(new MLPayResult(false));
    }
}
