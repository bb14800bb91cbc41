// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): reports a shown ad by the configured mode; here it keeps the reports.
package com.mnt.impl.task;

import android.content.Context;

import com.mnt.impl.model.AdLimit;

import java.util.ArrayList;
import java.util.List;

public final class ReportHelper {
    public static final List<String> reports = new ArrayList<String>();
    public static AdLimit limit;

    public static AdLimit getLimit(Context context) {
        return limit;
    }

    public static void report(Context context, String adId, int count) {
        reports.add(adId + "x" + count);
    }
}
