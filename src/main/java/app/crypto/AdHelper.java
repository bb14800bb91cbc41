/*
 * Gates interstitial ads by placement. Every show method skips the ad when the stored vip_type is
 * 1, and all except showHomeAd also ask shouldShowAd. shouldShowAd reads the remote "ad_ctrl"
 * parameter and applies a new-user delay, a first-course flag and a per-placement time gap stored
 * under "ad_time". updateHomeAdState passes the same VIP check to SDKAgent for the home placement.
 */
package app.crypto;

import com.bralalio.lib.SDKAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdHelper {
    public static void showWorksAd() {
        int vipType = PrefsHelper.getInt2("vip_type", 0);
        if(vipType != 1 && shouldShowAd("n_works")){
            SDKAgent.showInterstitial("n_works");
        }
    }

    public static void showFinishAd() {
        int vipType = PrefsHelper.getInt2("vip_type", 0);

        if(vipType != 1 && shouldShowAd("n_finish")){
            SDKAgent.showInterstitial("n_finish");
        }
    }

    public static void showPlayAd() {
        int vipType = PrefsHelper.getInt2("vip_type", 0);

        if(vipType != 1 && shouldShowAd("n_play")){
            SDKAgent.showInterstitial("n_play");
        }
    }

    public static void showHomeAd() {
        int vipType = PrefsHelper.getInt2("vip_type", 0);
        if(vipType != 1){
            SDKAgent.showInterstitial("home");
        }
    }

    public static void updateHomeAdState() {
        int vipType = PrefsHelper.getInt2("vip_type", 0);
        if(vipType == 1){
            SDKAgent.setHomeShowInterstitial(false);
        }else{
            SDKAgent.setHomeShowInterstitial(true);
        }
    }
    /**
     * Returns false when the parsed map is null, while the new-user delay has not passed, or while
     * "first_one_course" is still true, which is its default. After that, a key listed in
     * interval_node passes only once interval_time seconds have gone by since ad_time, and a pass
     * also stamps ad_time. A key not in the list always passes.
     */
    public static boolean shouldShowAd(String key) {
        String on_line_params = SDKAgent.getOnlineParam("ad_ctrl");
        Map<String, String> map = MapParser.parseMap(on_line_params);
        boolean flag = false;
        if (null != map) {

            String interval_time_str = map.get("interval_time");
            String interval_node = map.get("interval_node");
            String new_user_day = map.get("new_delay");

            // Empty or missing values fall back to a 10-second gap, no throttled placements and a
            // 300-second new-user delay. Integer.parseInt below throws NumberFormatException on
            // text that is not a number.
            String interval_time;
            if (null == interval_time_str || "".equals(interval_time_str)) {
                interval_time = "10";
            } else {
                interval_time = interval_time_str;
            }
            String intervalNode;
            if (null == interval_node || "".equals(interval_node)) {
                intervalNode = "";
            } else {
                intervalNode = interval_node;
            }

            String newUserDay;
            if (null == new_user_day || "".equals(new_user_day)) {
                newUserDay = "300";
            } else {
                newUserDay = new_user_day;
            }


            // With no stored first-open time the default is -1, so the elapsed time is about the
            // whole epoch and the delay counts as passed.
            long firstOpenTime = PrefsHelper.getLong2("first_open_app", -1L);
            boolean isNewUserFlag = AdHelper.isIntervalElapsed(firstOpenTime, Integer.parseInt(newUserDay));

            if (isNewUserFlag && !PrefsHelper.getBoolean2("first_one_course", true)) {
                List<String> nodeStrList;
                try {
                    // With the empty default, split returns a one-element list holding "", so no
                    // real key matches and every key passes.
                    nodeStrList = Arrays.asList(intervalNode.split(","));
                } catch (Exception e) {
                    nodeStrList = new ArrayList<>();
                    e.printStackTrace();
                }

                if (nodeStrList.contains(key)) {
                    // The default of 1 ms lets the first throttled ad through at once.
                    long last_ad_time = PrefsHelper.getLong2("ad_time", 1L);
                    if (AdHelper.isIntervalElapsed(last_ad_time, Integer.parseInt(interval_time))) {
                        PrefsHelper.putLong2("ad_time", System.currentTimeMillis());
                        flag = true;
                    }
                } else {
                    flag = true;
                }

            }


        }

        return flag;
    }

    /**
     * Both sides are in milliseconds. For example, a timestamp 5000 ms old with a 10-second
     * interval gives 5000 >= 10000, which is false.
     */
    public static boolean isIntervalElapsed(long timestamp, int intervalSeconds) {
        long now = System.currentTimeMillis();
        return now - timestamp >= intervalSeconds * 1000;
    }
}
