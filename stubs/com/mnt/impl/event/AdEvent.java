// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): an event of an ad.
package com.mnt.impl.event;

public class AdEvent {
    public String type;
    public String adId;
    public String payload;
}
