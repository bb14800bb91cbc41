/*
 * Handles a click on a DSP-served banner in three steps: it fires the click tracking URL, opens a
 * destination, and then tells the banner's listener about the click. The tracking URL comes from
 * the DspResult passed in. The click type and target are read again from the banner view's current
 * DspResult.
 */
package app.crypto;

import android.text.TextUtils;

import com.mnt.impl.Constants;
import com.mnt.impl.common.AdHelper;
import com.mnt.impl.data.Tracker;
import com.mnt.impl.dsp.DspHelper;
import com.mnt.impl.dsp.DspResult;
import com.mnt.impl.view.BannerDspLoader;
import com.mnt.impl.view.BannerView;

/**
 * Banner DSP ad click listener.
 * Handles click events for DSP-served banner ads.
 */
public final class BannerDspClickListener implements DspHelper.ClickListener {
    private BannerDspLoader bannerHolder;
    private DspResult dspResult;

    public BannerDspClickListener(BannerDspLoader bannerHolder, DspResult dspResult) {
        this.bannerHolder = bannerHolder;
        this.dspResult = dspResult;
    }

    @Override
    public final void onClick(String url) {
        if (!TextUtils.isEmpty(dspResult.click.trackingUrl)) {
            Tracker task = Tracker.getInstance(BannerView.getAppContext(bannerHolder.view));
            task.track(dspResult.click.trackingUrl);
        }
        // open click url
        if (BannerView.getDspResult(bannerHolder.view).click.type == 5
                && !TextUtils.isEmpty(BannerView.getDspResult(bannerHolder.view).click.target)) {
            // Click type 5 with a non-empty target opens that target behind BANNER_CLICK_PREFIX.
            // Any other type, or an empty target, falls back to the url the DSP helper passed in.
            AdHelper.openUrl(BannerView.getAppContext(bannerHolder.view),
                    Constants.BANNER_CLICK_PREFIX + BannerView.getDspResult(bannerHolder.view).click.target, true);
        } else {
            AdHelper.openClickUrl(BannerView.getAppContext(bannerHolder.view), url);
        }
        // ad click event
        if (BannerView.getListener(bannerHolder.view) != null) {
            BannerView.getListener(bannerHolder.view).onAdClicked();
        }
    }
}
