/*
 * Stand-in for the channel SDK's OAID helper: no OAID service is reached, the id is only the one set.
 */
package com.melredor.sdk.deviceUtils;

import android.content.Context;
import android.util.Log;

public class OAIDUtils {
    private static String msaId;

    public static void initMsaId(Context context) {
        Log.i("OAIDUtils", "initMsaId");
    }

    public static void setMsaId(String oaid) {
        msaId = oaid;
    }

    public static String getMsaId() {
        return msaId;
    }
}
