// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the SDK's settings, held in memory.
package com.mnt.impl.common;

import android.content.Context;

import com.mnt.impl.data.db.RecordDao;

public final class Prefs {
    public static long lastEventTime;
    public static long lastConfigRefreshTime;
    public static String appId = "mnt-app";

    /** True once a show of the ad has been recorded. */
    public static boolean isRecorded(Context context, String adId) {
        return RecordDao.getInstance(context).contains(adId);
    }

    public static void setLastEventTime(Context context, long time) {
        lastEventTime = time;
    }

    public static long getLastConfigRefreshTime(Context context) {
        return lastConfigRefreshTime;
    }

    public static String getAppId(Context context) {
        return appId;
    }
}
