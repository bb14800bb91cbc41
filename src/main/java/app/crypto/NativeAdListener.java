/*
 * Adapts native ad load callbacks to an IAdListener. onLoaded ignores the list it receives and
 * passes the holder's ad field instead, while onError, onClicked and onShowed forward directly.
 * Unlike the banner wrappers, none of these checks the listener for null, so a listener must be
 * given before any callback arrives.
 */
package app.crypto;

import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.callback.AdLoadCallback;
import com.mnt.impl.NativeAdHolder;

import java.util.List;

/**
 * Native ad listener wrapper.
 * Wraps an IAdListener to provide callbacks for native ad events.
 */
public final class NativeAdListener implements AdLoadCallback {
    private IAdListener listener;
    private NativeAdHolder adHolder;

    public NativeAdListener(IAdListener listener, NativeAdHolder adHolder) {
        this.listener = listener;
        this.adHolder = adHolder;
    }

    @Override
    public final void onError(AdError error) {
        listener.onAdError(error);
    }

    @Override
    public final void onLoaded(List<Ad> ads) {
        listener.onAdLoadFinish(adHolder.ad);
    }

    @Override
    public final void onClicked() {
        listener.onAdClicked();
    }

    @Override
    public final void onShowed() {
        listener.onAdShowed();
    }
}
