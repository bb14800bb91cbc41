// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): takes the SDK's ad events.
package com.mnt.impl.event;

public interface AdEventListener {
    void onEvent(AdEvent event);
}
