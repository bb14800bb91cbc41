/*
 * Treats the first global layout of a rectangle banner view as its show. With a listener set and
 * no show yet reported, it calls onAdShowed, fires the DSP impression tracking URL if present,
 * sends the ad to the impression tracker once, and marks the show reported. It then removes itself
 * from the view tree observer whether or not anything was reported, so each registration runs at
 * most once. Without a listener the show is never reported and the listener is still removed.
 */
package app.crypto;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.mnt.impl.data.Tracker;
import com.mnt.impl.view.RectangleBannerView;

/**
 * Rectangle banner layout listener.
 * Listens for layout changes to trigger events when the banner ad becomes visible.
 * Used for impression tracking and visibility detection.
 */
public final class RectangleBannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private RectangleBannerView rectangleBannerView;

    public RectangleBannerLayoutListener(RectangleBannerView rectangleBannerView) {
        this.rectangleBannerView = rectangleBannerView;
    }

    @Override
    public final void onGlobalLayout() {
        try {
            // report the first show
            if (RectangleBannerView.getListener(rectangleBannerView) != null
                    && !RectangleBannerView.isShowReported(rectangleBannerView)) {
                RectangleBannerView.getListener(rectangleBannerView).onAdShowed();
                if (RectangleBannerView.getDspResult(rectangleBannerView) != null
                        && !TextUtils.isEmpty(RectangleBannerView.getDspResult(rectangleBannerView).impression.trackingUrl)) {
                    Tracker report = Tracker.getInstance(RectangleBannerView.getAppContext(rectangleBannerView));
                    report.track(RectangleBannerView.getDspResult(rectangleBannerView).impression.trackingUrl);
                }
                // The impression-sent flag is set before tracking, so a later pass finds it set
                // and the impression goes out once.
                if (!RectangleBannerView.isImpressionSent(rectangleBannerView)
                        && RectangleBannerView.getAd(rectangleBannerView) != null
                        && RectangleBannerView.getImpressionTracker(rectangleBannerView) != null) {
                    RectangleBannerView.markImpressionSent(rectangleBannerView);
                    RectangleBannerView.getImpressionTracker(rectangleBannerView).trackImpression(RectangleBannerView.getAd(rectangleBannerView));
                }

                RectangleBannerView.markShowReported(rectangleBannerView);
            }
            // removeOnGlobalLayoutListener exists from API 16; older versions only have
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16) {
                rectangleBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rectangleBannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
            // Any exception, such as a DspResult without an impression, is printed and swallowed
            // so layout carries on.
            e.printStackTrace();
        }
    }
}
