// Stand-in for the ad SDK's start of the Batmobi network: there is no network here, it only logs.
package app.crypto;

public class BatmobiAds {
    public static void initBatmobi() {
        LogUtil.log("Batmobi ready");
    }
}
