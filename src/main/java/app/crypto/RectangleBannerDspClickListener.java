/*
 * Handles a click on a DSP-served rectangle banner in three steps: it fires the click tracking
 * URL, opens a destination, and then tells the view's listener about the click. The tracking URL
 * comes from the DspResult given at construction. The click type and target are read again from
 * the rectangle banner view's current DspResult, so the two results can differ.
 */
package app.crypto;

import android.text.TextUtils;

import com.mnt.impl.Constants;
import com.mnt.impl.common.AdHelper;
import com.mnt.impl.data.Tracker;
import com.mnt.impl.dsp.DspHelper;
import com.mnt.impl.dsp.DspResult;
import com.mnt.impl.view.RectangleBannerDspLoader;
import com.mnt.impl.view.RectangleBannerView;

/**
 * Rectangle banner DSP ad click listener.
 * Handles click events for DSP-served rectangle banner ads.
 */
public final class RectangleBannerDspClickListener implements DspHelper.ClickListener {
    private RectangleBannerDspLoader rectangleHolder;
    private DspResult dspResult;

    public RectangleBannerDspClickListener(RectangleBannerDspLoader rectangleHolder, DspResult dspResult) {
        this.rectangleHolder = rectangleHolder;
        this.dspResult = dspResult;
    }

    @Override
    public final void onClick(String url) {
        if (!TextUtils.isEmpty(dspResult.click.trackingUrl)) {
            Tracker task = Tracker.getInstance(RectangleBannerView.getAppContext(rectangleHolder.view));
            task.track(dspResult.click.trackingUrl);
        }
        // open click url
        if (RectangleBannerView.getDspResult(rectangleHolder.view).click.type == 5
                && !TextUtils.isEmpty(RectangleBannerView.getDspResult(rectangleHolder.view).click.target)) {
            // Click type 5 with a non-empty target opens that target behind
            // RECTANGLE_CLICK_PREFIX. Any other type, or an empty target, falls back to the url
            // the DSP helper passed in.
            AdHelper.openUrl(RectangleBannerView.getAppContext(rectangleHolder.view),
                    Constants.RECTANGLE_CLICK_PREFIX + RectangleBannerView.getDspResult(rectangleHolder.view).click.target, true);
        } else {
            AdHelper.openClickUrl(RectangleBannerView.getAppContext(rectangleHolder.view), url);
        }
        // ad click event
        if (RectangleBannerView.getListener(rectangleHolder.view) != null) {
            RectangleBannerView.getListener(rectangleHolder.view).onAdClicked();
        }
    }
}
