// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): sends tracking URLs; here it keeps the URLs it was given.
package com.mnt.impl.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Tracker {
    private static final Tracker instance = new Tracker();
    public final List<String> tracked = new ArrayList<String>();

    public static Tracker getInstance(Context context) {
        return instance;
    }

    public void track(String url) {
        tracked.add(url);
    }
}
