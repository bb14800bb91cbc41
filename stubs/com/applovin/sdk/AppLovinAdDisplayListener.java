// Stand-in for the AppLovin SDK (its AAR needs play-services parts that are not served): the ad shown and hidden.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
