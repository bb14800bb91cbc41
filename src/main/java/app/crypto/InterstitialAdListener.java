/*
 * Forwards each interstitial ad callback to a wrapped IAdListener and does nothing when that
 * listener is null. The one change is in onAdLoadFinish, which ignores the ad object it receives
 * and passes the MntInterstitial given at construction. The caller therefore gets back the
 * interstitial it created, and all other events pass through unchanged.
 */
package app.crypto;

import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntInterstitial;

/**
 * Interstitial ad listener wrapper.
 * Wraps an IAdListener to provide callbacks for interstitial ad events.
 */
public final class InterstitialAdListener implements IAdListener {
    private IAdListener listener;
    private MntInterstitial interstitial;

    public InterstitialAdListener(IAdListener listener, MntInterstitial interstitial) {
        this.listener = listener;
        this.interstitial = interstitial;
    }

    @Override
    public final void onAdLoadFinish(Object ad) {
        if (listener != null) {
            listener.onAdLoadFinish(interstitial);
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
