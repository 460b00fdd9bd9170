/*
 * Checks that the host app's manifest declares every activity the SDK needs. It compares the fixed
 * name list below with the activities PackageManager reports for the running package, and shows
 * any missing names to the user as a tip through the SDK singleton.
 */
package com.melredor.sdk.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melredor.sdk.MLSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityCheckUtils {

    /**
     * Works on a copy, so the shared list is never shrunk. Each name found among the declared
     * activities is removed, leaving only the missing ones. Returns true when none are missing,
     * and also, after logging, when the package lookup throws.
     */
    public static 	boolean isAllActivityCopy(Activity activity) {
        List needChecklist = new ArrayList(sdkActivityNames);
        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            for (int j = 0; j < needChecklist.size(); j++) {
                for (ActivityInfo activityInfo : info.activities) {
                    if (needChecklist.get(j).equals(activityInfo.name)) {
                        needChecklist.remove(j);
                        // the next name has moved to index j, check it again
                        j--;
                        break;
                    }
                }
            }
            if (0 == needChecklist.size()) {
                return true;
            } else {
                MLSDK.getInstance().showTips(needChecklist.toString());
                return false;
            }
        }
        catch (Exception ex) {
            System.out.println("error list:" + ex.getMessage());
            ex.printStackTrace();
        }
        return true;
    }



    /**
     * Fully qualified class names, matched exactly against ActivityInfo.name. Arrays.asList gives
     * a fixed-size list, hence the ArrayList copy before removal.
     */
    private static List sdkActivityNames = Arrays.asList(
            "com.manling.account.Login",
            "com.manling.account.MotifyPassword",
            "com.manling.account.AccountRegist",
            "com.manling.account.SmsLogin",
            "com.manling.account.FindPassword",
            "com.manling.account.ServiceGame",
            "com.melredor.RealNameActivity",
            "com.melredor.NetMessageActivity",
            "com.melredor.CustomerServiceActivity",
            "com.melredor.menusdk.MultipleMenuActivity",
            "com.melredor.menusdk.HWFBActivity",
            "com.melredor.menusdk.KFActivity",
            "com.melredor.sdk.ball.XFCenterActivity");


}
