// Stand-in for the AppLovin SDK (its AAR needs play-services parts that are not served): one ad.
package com.applovin.sdk;

public class AppLovinAd {
}
