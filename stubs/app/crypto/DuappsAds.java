// Stand-in for the ad SDK's start of the Duapps network: there is no network here, it only logs.
package app.crypto;

public class DuappsAds {
    public static void initDuapps() {
        LogUtil.log("Duapps ready");
    }
}
