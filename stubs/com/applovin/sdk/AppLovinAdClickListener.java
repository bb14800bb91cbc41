// Stand-in for the AppLovin SDK (its AAR needs play-services parts that are not served): a click on the ad.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
