// Stand-in for the maker's ad-mediation SDK (com.bralalio.lib.SDKAgent), which is not served anywhere.
// A plain ad SDK: interstitials and banners only log, a rewarded video is always there and rewards the
// listener set by then, once (posted to the main looper, as after a real video), online parameters come from
// the local table below, the exit dialog is a plain AlertDialog.
package com.bralalio.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bralalio.lib.ads.model.AdBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SDKAgent {
    private static final String TAG = "SDKAgent";
    /** Online parameters, in the {key=value} form MapParser reads. */
    private static final Map<String, String> ONLINE_PARAMS = new HashMap<String, String>();
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static AdListener adListener;
    private static boolean homeShowInterstitial = true;

    static {
        ONLINE_PARAMS.put("ad_ctrl", "{interval_time=30}{interval_node=n_works,n_finish,n_play}{new_delay=300}");
        ONLINE_PARAMS.put("reward_ctrl", "{rate=1}{count_videocoin=3}{rate_title=Rate us 5 stars, get 20 coins}");
        ONLINE_PARAMS.put("rate_ctrl", "{exe=1}");
        ONLINE_PARAMS.put("version_ctrl", "{version=1}{package=com.jalsatix.coloring.numbercoloring.game.free}");
    }

    private SDKAgent() {
    }

    public static String getOnlineParam(String key) {
        String value = ONLINE_PARAMS.get(key);
        return value == null ? "" : value;
    }

    public static boolean getCheckCtrl() {
        return false;
    }

    public static Object getGeo() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }

    public static void showInterstitial(String placement) {
        Log.i(TAG, "interstitial " + placement + (homeShowInterstitial ? "" : " (home ads off)"));
    }

    public static void setHomeShowInterstitial(boolean show) {
        homeShowInterstitial = show;
    }

    public static void showBanner(Activity activity) {
        Log.i(TAG, "banner on " + activity.getClass().getSimpleName());
    }

    public static boolean hasVideo(String placement) {
        return true;
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Plays the rewarded video: once it has run, the listener set by then is rewarded on the main looper, once. */
    public static void showVideo(final String placement) {
        Log.i(TAG, "video " + placement);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                adListener = null;
                if (listener != null) {
                    listener.onRewarded(new AdBase());
                }
            }
        });
    }

    public static void showExit(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                })
                .show();
    }

    /** Finishes every activity the SDK has seen created and not yet destroyed. */
    public static void exit(Context context) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void setTransparentNavBar(boolean transparent) {
    }

    public static void setFacebookAnalytics(boolean enabled) {
    }

    public static void setUmengAnalyticsType(int type) {
    }

    public static void onCreate(Activity activity) {
        activities.add(activity);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        activities.remove(activity);
    }
}
