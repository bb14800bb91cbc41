// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): counts the impressions of the ads shown.
package com.mnt.impl.data;

import com.mnt.Ad;

import java.util.ArrayList;
import java.util.List;

public class ImpressionTracker {
    public final List<Ad> impressions = new ArrayList<Ad>();

    public void trackImpression(Ad ad) {
        impressions.add(ad);
    }
}
