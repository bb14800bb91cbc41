// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the outcome of one ad of a banner's load.
package com.mnt.impl.task;

public interface LoadCallback {
    void onLoaded(String placementId);

    void onFailed();
}
