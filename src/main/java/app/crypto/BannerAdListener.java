/*
 * Forwards each banner ad callback to a wrapped IAdListener and does nothing when that listener is
 * null. The one change is in onAdLoadFinish, which drops the ad object it receives and passes the
 * MntBanner given at construction. The caller therefore always gets back the banner instance it
 * created rather than an internal ad value.
 */
package app.crypto;

import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntBanner;

/**
 * Banner ad listener wrapper.
 * Wraps an IAdListener to provide callbacks for banner ad events.
 */
public final class BannerAdListener implements IAdListener {
    private IAdListener listener;
    private MntBanner banner;

    public BannerAdListener(IAdListener listener, MntBanner banner) {
        this.listener = listener;
        this.banner = banner;
    }

    @Override
    public final void onAdLoadFinish(Object ad) {
        if (listener != null) {
            listener.onAdLoadFinish(banner);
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
