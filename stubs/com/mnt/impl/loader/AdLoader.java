// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): starts the load of an ad by its kind; here it keeps the requests.
package com.mnt.impl.loader;

import com.mnt.MntBuild;

import java.util.ArrayList;
import java.util.List;

public final class AdLoader {
    public static final List<String> loads = new ArrayList<String>();

    public static void loadInterstitial(MntBuild build) {
        loads.add("interstitial");
    }

    public static void loadBanner(MntBuild build) {
        loads.add("banner");
    }

    public static void loadRectangleBanner(MntBuild build) {
        loads.add("rectangle");
    }

    public static void loadNative(MntBuild build) {
        loads.add("native");
    }
}
