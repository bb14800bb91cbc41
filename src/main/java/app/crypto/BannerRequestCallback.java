package app.crypto;

import com.mnt.AdError;
import com.mnt.impl.task.LoadCallback;
import com.mnt.impl.view.BannerView;

/**
 * Banner ad request callback.
 * Handles the callback when banner ad requests are completed.
 */
public final class BannerRequestCallback implements LoadCallback {
    private BannerView bannerView;

    public BannerRequestCallback(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onLoaded(String placementId) {
        // Completion needs the count to equal the pending list size exactly, so a null list never
        // completes.
        bannerView.loadedCount++;
        if (BannerView.getPendingAds(bannerView) != null
                && bannerView.loadedCount == BannerView.getPendingAds(bannerView).size()) {
            // all ads load completed; the view is loaded and shown even when no listener is set
            BannerView.setLoaded(bannerView, true);
            BannerView.prepareDisplay(bannerView);
            if (BannerView.getListener(bannerView) != null) {
                BannerView.getListener(bannerView).onAdLoadFinish(null);
            }
            // Loading finishes and the next load is scheduled even when no listener is set.
            BannerView.finishLoading(bannerView);
            BannerView.scheduleNextLoad(bannerView);
        }
    }

    @Override
    public final void onFailed() {
        // A failure counts toward the pending size too, so loading still finishes and the next
        // load is scheduled when the last pending ad has answered.
        bannerView.loadedCount++;
        if (BannerView.getListener(bannerView) != null) {
            BannerView.setLoaded(bannerView, false);
            BannerView.getListener(bannerView).onAdError(AdError.NO_OFFERS);
        }
        if (BannerView.getPendingAds(bannerView) != null
                && bannerView.loadedCount == BannerView.getPendingAds(bannerView).size()) {
            BannerView.finishLoading(bannerView);
            BannerView.scheduleNextLoad(bannerView);
        }
    }
}
