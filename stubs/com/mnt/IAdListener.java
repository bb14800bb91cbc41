// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the publisher's ad listener.
package com.mnt;

public interface IAdListener {
    void onAdLoadFinish(Object ad);

    void onAdError(AdError error);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
