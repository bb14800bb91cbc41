/*
 * Stores the WebView that a DSP rectangle banner finished loading into its view. Only when the
 * view has a listener is it marked loaded, prepared for display and reported with
 * onAdLoadFinish(null). Without a listener the WebView is kept but the view stays unmarked and no
 * load event is sent.
 */
package app.crypto;

import android.webkit.WebView;

import com.mnt.impl.dsp.DspHelper;
import com.mnt.impl.view.RectangleBannerDspLoader;
import com.mnt.impl.view.RectangleBannerView;

/**
 * Rectangle banner DSP ad load listener.
 * Handles load events for DSP-served rectangle banner ads.
 */
public final class RectangleBannerDspLoadListener implements DspHelper.LoadListener {
    private RectangleBannerDspLoader rectangleHolder;

    public RectangleBannerDspLoadListener(RectangleBannerDspLoader rectangleHolder) {
        this.rectangleHolder = rectangleHolder;
    }

    @Override
    public final void onLoaded(WebView webView) {
        RectangleBannerView.setWebView(rectangleHolder.view, webView);
        if (RectangleBannerView.getListener(rectangleHolder.view) != null) {
            RectangleBannerView.setLoaded(rectangleHolder.view, true);
            RectangleBannerView.prepareDisplay(rectangleHolder.view);
            RectangleBannerView.getListener(rectangleHolder.view).onAdLoadFinish(null);
        }
    }
}
