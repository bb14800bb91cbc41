/*
 * Treats the first global layout of a banner view as its show. With a listener set and no show yet
 * reported, it calls onAdShowed, fires the DSP impression tracking URL if there is one, sends the
 * ad to the impression tracker once, and marks the show reported. It then removes itself from the
 * view tree observer whether or not it reported, so each registration runs at most once.
 */
package app.crypto;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.mnt.impl.data.Tracker;
import com.mnt.impl.view.BannerView;

/**
 * Banner layout listener.
 * Listens for layout changes to trigger events when the banner ad becomes visible.
 * Used for impression tracking and visibility detection.
 */
public final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private BannerView bannerView;

    public BannerLayoutListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onGlobalLayout() {
        try {
            // report the first show
            if (BannerView.getListener(bannerView) != null
                    && !BannerView.isShowReported(bannerView)) {
                BannerView.getListener(bannerView).onAdShowed();
                if (BannerView.getDspResult(bannerView) != null
                        && !TextUtils.isEmpty(BannerView.getDspResult(bannerView).impression.trackingUrl)) {
                    Tracker report = Tracker.getInstance(BannerView.getAppContext(bannerView));
                    report.track(BannerView.getDspResult(bannerView).impression.trackingUrl);
                }
                // The impression-sent flag is set before tracking, so a later pass finds it set
                // and the impression goes out once.
                if (!BannerView.isImpressionSent(bannerView)
                        && BannerView.getImpressionTracker(bannerView) != null
                        && BannerView.getAd(bannerView) != null) {
                    BannerView.markImpressionSent(bannerView);
                    BannerView.getImpressionTracker(bannerView).trackImpression(BannerView.getAd(bannerView));
                }

                BannerView.markShowReported(bannerView);
            }
            // removeOnGlobalLayoutListener exists from API 16; older versions only have
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16) {
                bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                bannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
            // Any exception, such as a DspResult without an impression, is printed and swallowed
            // so layout carries on.
            e.printStackTrace();
        }
    }
}
