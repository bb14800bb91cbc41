// Stand-in for the AppLovin SDK (its AAR needs play-services parts that are not served): the outcome of a load.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
