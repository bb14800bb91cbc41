// Stand-in for the closed com.mnt ad SDK, whose internals call the glue classes in app/crypto: only
// the members the glue calls, with config, offers, records and reports held in memory so a run can
// see what the glue recorded and reported. A request for one ad: its type and the publisher's listener.
package com.mnt;

public class MntBuild {
    public IAdListener mAdListener;
    private final int type;

    public MntBuild(int type, IAdListener listener) {
        this.type = type;
        this.mAdListener = listener;
    }

    public int getType() {
        return type;
    }
}
