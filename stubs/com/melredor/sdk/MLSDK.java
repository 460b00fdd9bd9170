/*
 * Stand-in for the channel SDK's core: the activity that MelreDorSDK.init got, tips shown as a Toast,
 * and the channel's settings, of which a test may set the channel id and the ad id. The OAID and IMEI come from PhoneIUtils.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.melredor.sdk.utils.PhoneIUtils;

public class MLSDK {
    private static final MLSDK instance = new MLSDK();
    private Activity context;
    private int currChannel = 1001;
    private final boolean overseasChannel = false;
    private String adVertisingID = "";
    private final String currChannelBid = "1";
    private final long curTime = 0;
    private final String extInfo = "";
    private final int vists = 0;

    public static MLSDK getInstance() {
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void showTips(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public int getCurrChannel() {
        return currChannel;
    }

    public void setCurrChannel(int currChannel) {
        this.currChannel = currChannel;
    }

    public boolean isOverseasChannel() {
        return overseasChannel;
    }

    public String getAdVertisingID(Context context) {
        return adVertisingID;
    }

    public void setAdVertisingID(String adVertisingID) {
        this.adVertisingID = adVertisingID;
    }

    public String getCurrChannelBid() {
        return currChannelBid;
    }

    public long getCurTime() {
        return curTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public int getVists() {
        return vists;
    }

    public String getOAID() {
        return PhoneIUtils.getMsaId();
    }

    public String getImei(Context context) {
        return PhoneIUtils.getIMEI(context, 0);
    }
}
