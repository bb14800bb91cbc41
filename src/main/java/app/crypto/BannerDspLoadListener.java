/*
 * Stores the WebView that a DSP banner finished loading into its banner view. The view is marked
 * loaded, prepared for display and reported with onAdLoadFinish(null) only when a listener is set;
 * without a listener the WebView is stored and nothing else happens.
 */
package app.crypto;

import android.webkit.WebView;

import com.mnt.impl.dsp.DspHelper;
import com.mnt.impl.view.BannerDspLoader;
import com.mnt.impl.view.BannerView;

/**
 * Banner DSP ad load listener.
 * Handles load events for DSP-served banner ads.
 */
public final class BannerDspLoadListener implements DspHelper.LoadListener {
    private BannerDspLoader bannerHolder;

    public BannerDspLoadListener(BannerDspLoader bannerHolder) {
        this.bannerHolder = bannerHolder;
    }

    @Override
    public final void onLoaded(WebView webView) {
        BannerView.setWebView(bannerHolder.view, webView);
        if (BannerView.getListener(bannerHolder.view) != null) {
            BannerView.setLoaded(bannerHolder.view, true);
            BannerView.prepareDisplay(bannerHolder.view);
            BannerView.getListener(bannerHolder.view).onAdLoadFinish(null);
        }
    }
}
