// Stand-in for the ad SDK's start of the Youmi network: there is no network here, it only logs.
package app.crypto;

public class YoumiAds {
    public static void initYoumi() {
        LogUtil.log("Youmi ready");
    }
}
