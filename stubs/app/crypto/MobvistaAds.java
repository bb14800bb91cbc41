// Stand-in for the ad SDK's start of the Mobvista network: there is no network here, it only logs.
package app.crypto;

public class MobvistaAds {
    public static void initMobvista() {
        LogUtil.log("Mobvista ready");
    }
}
