/*
 * Handles banner messages on the handler's looper, choosing the action by msg.arg1 rather than
 * msg.what. Code 4096 carries the loaded Ad in msg.obj, which is stored in the view and shown.
 * Code 4098 carries an AdError, which goes to the view's listener if one is set. Any other code
 * only reaches the base Handler.
 */
package app.crypto;

import android.os.Handler;
import android.os.Message;

import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.impl.view.BannerView;

/**
 * Banner message handler.
 * Handles messages for banner ad loading and errors.
 */
public final class BannerMessageHandler extends Handler {
    private BannerView bannerView;

    public BannerMessageHandler(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 4096:
                // show the loaded ad
                BannerView.setAd(bannerView, (Ad) msg.obj);
                BannerView.showAd(bannerView, BannerView.getAd(bannerView));
                break;

            case 4098:
                AdError error = (AdError) msg.obj;
                if (BannerView.getListener(bannerView) != null) {
                    BannerView.getListener(bannerView).onAdError(error);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
