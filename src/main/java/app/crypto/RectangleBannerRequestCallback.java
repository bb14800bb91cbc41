package app.crypto;

import com.mnt.AdError;
import com.mnt.impl.task.LoadCallback;
import com.mnt.impl.view.RectangleBannerView;

/**
 * Rectangle banner request callback.
 * Handles the callback when rectangle banner ad requests are completed.
 */
public final class RectangleBannerRequestCallback implements LoadCallback {
    private RectangleBannerView rectangleBannerView;

    public RectangleBannerRequestCallback(RectangleBannerView rectangleBannerView) {
        this.rectangleBannerView = rectangleBannerView;
    }

    @Override
    public final void onLoaded(String placementId) {
        // Completion needs the count to equal the pending list size exactly, so a null list never
        // completes.
        rectangleBannerView.loadedCount++;
        if (RectangleBannerView.getPendingAds(rectangleBannerView) != null
                && rectangleBannerView.loadedCount == RectangleBannerView.getPendingAds(rectangleBannerView).size()) {
            // all ads load completed; the view is loaded and shown even when no listener is set
            RectangleBannerView.setLoaded(rectangleBannerView, true);
            RectangleBannerView.prepareDisplay(rectangleBannerView);
            if (RectangleBannerView.getListener(rectangleBannerView) != null) {
                RectangleBannerView.getListener(rectangleBannerView).onAdLoadFinish(null);
            }
            // Loading finishes and the next load is scheduled even when no listener is set.
            RectangleBannerView.finishLoading(rectangleBannerView);
            RectangleBannerView.scheduleNextLoad(rectangleBannerView);
        }
    }

    @Override
    public final void onFailed() {
        // A failure counts toward the pending size too, so loading still finishes and the next
        // load is scheduled when the last pending ad has answered.
        rectangleBannerView.loadedCount++;
        if (RectangleBannerView.getListener(rectangleBannerView) != null) {
            RectangleBannerView.setLoaded(rectangleBannerView, false);
            RectangleBannerView.getListener(rectangleBannerView).onAdError(AdError.NO_OFFERS);
        }
        if (RectangleBannerView.getPendingAds(rectangleBannerView) != null
                && rectangleBannerView.loadedCount == RectangleBannerView.getPendingAds(rectangleBannerView).size()) {
            RectangleBannerView.finishLoading(rectangleBannerView);
            RectangleBannerView.scheduleNextLoad(rectangleBannerView);
        }
    }
}
