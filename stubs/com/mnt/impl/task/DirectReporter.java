// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): reports a shown ad to the ad server; here it keeps the reports.
package com.mnt.impl.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class DirectReporter {
    public static final List<String> reports = new ArrayList<String>();

    public static void report(Context context, String adId, int count) {
        reports.add(adId + "x" + count);
    }
}
