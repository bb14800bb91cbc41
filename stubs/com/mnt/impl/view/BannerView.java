// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the banner view. Its state is reached through static accessors, as the SDK's
// own classes reach it.
package com.mnt.impl.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.mnt.Ad;
import com.mnt.IAdListener;
import com.mnt.impl.data.ImpressionTracker;
import com.mnt.impl.dsp.DspResult;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
    public int loadedCount;
    private final IAdListener listener;
    private final ImpressionTracker impressionTracker = new ImpressionTracker();
    private DspResult dspResult;
    private List<String> pendingAds;
    private WebView webView;
    private Ad ad;
    private boolean loaded;
    private boolean loading;
    private boolean showReported;
    private boolean impressionSent;
    private int scheduledLoads;

    public BannerView(Context context, IAdListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Starts loading the given ads, with the DSP's answer when a DSP serves them. */
    public void request(List<String> placementIds, DspResult result) {
        pendingAds = new ArrayList<String>(placementIds);
        dspResult = result;
        loadedCount = 0;
        loading = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getScheduledLoads() {
        return scheduledLoads;
    }

    public static IAdListener getListener(BannerView view) {
        return view.listener;
    }

    public static Context getAppContext(BannerView view) {
        return view.getContext().getApplicationContext();
    }

    public static DspResult getDspResult(BannerView view) {
        return view.dspResult;
    }

    public static void setWebView(BannerView view, WebView webView) {
        view.webView = webView;
    }

    public static void setLoaded(BannerView view, boolean loaded) {
        view.loaded = loaded;
    }

    public static void prepareDisplay(BannerView view) {
        if (view.webView != null && view.webView.getParent() == null) {
            view.addView(view.webView);
        }
    }

    public static boolean isShowReported(BannerView view) {
        return view.showReported;
    }

    public static void markShowReported(BannerView view) {
        view.showReported = true;
    }

    public static boolean isImpressionSent(BannerView view) {
        return view.impressionSent;
    }

    public static void markImpressionSent(BannerView view) {
        view.impressionSent = true;
    }

    public static ImpressionTracker getImpressionTracker(BannerView view) {
        return view.impressionTracker;
    }

    public static Ad getAd(BannerView view) {
        return view.ad;
    }

    public static void setAd(BannerView view, Ad ad) {
        view.ad = ad;
    }

    public static void showAd(BannerView view, Ad ad) {
        view.ad = ad;
        view.setVisibility(VISIBLE);
    }

    public static List<String> getPendingAds(BannerView view) {
        return view.pendingAds;
    }

    public static void finishLoading(BannerView view) {
        view.loading = false;
    }

    public static void scheduleNextLoad(BannerView view) {
        view.scheduledLoads++;
    }
}
