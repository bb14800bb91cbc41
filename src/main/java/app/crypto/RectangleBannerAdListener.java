/*
 * Forwards each rectangle banner ad callback to a wrapped IAdListener and does nothing when that
 * listener is null. The one change is in onAdLoadFinish, which drops the ad object it receives and
 * passes the MntRectangleBanner given at construction. The caller therefore always gets back the
 * rectangle banner it created, and the other four events pass through unchanged.
 */
package app.crypto;

import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntRectangleBanner;

/**
 * Rectangle banner ad listener wrapper.
 * Wraps an IAdListener to provide callbacks for rectangle banner ad events.
 */
public final class RectangleBannerAdListener implements IAdListener {
    private IAdListener listener;
    private MntRectangleBanner rectangleBanner;

    public RectangleBannerAdListener(IAdListener listener, MntRectangleBanner rectangleBanner) {
        this.listener = listener;
        this.rectangleBanner = rectangleBanner;
    }

    @Override
    public final void onAdLoadFinish(Object ad) {
        if (listener != null) {
            listener.onAdLoadFinish(rectangleBanner);
        }
    }

    @Override
    public final void onAdError(AdError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    @Override
    public final void onAdShowed() {
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    @Override
    public final void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public final void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
