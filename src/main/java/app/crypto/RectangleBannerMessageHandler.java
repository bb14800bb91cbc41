/*
 * Handles rectangle banner messages on the handler's looper, choosing the action by msg.arg1
 * rather than msg.what. Code 4096 carries the loaded Ad in msg.obj; it is stored in the view and
 * the stored value is passed to showAd. Code 4098 carries an AdError, which goes to the view's
 * listener if one is set. Any other code only reaches the base Handler.
 */
package app.crypto;

import android.os.Handler;
import android.os.Message;

import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.impl.view.RectangleBannerView;

/**
 * Rectangle banner message handler.
 * Handles messages for rectangle banner ad loading and errors.
 */
public final class RectangleBannerMessageHandler extends Handler {
    private RectangleBannerView rectangleBannerView;

    public RectangleBannerMessageHandler(RectangleBannerView rectangleBannerView) {
        this.rectangleBannerView = rectangleBannerView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 4096:
                // show the loaded ad
                RectangleBannerView.setAd(rectangleBannerView, (Ad) msg.obj);
                RectangleBannerView.showAd(rectangleBannerView, RectangleBannerView.getAd(rectangleBannerView));
                break;

            case 4098:
                // ad load failed
                AdError error = (AdError) msg.obj;
                if (RectangleBannerView.getListener(rectangleBannerView) != null) {
                    RectangleBannerView.getListener(rectangleBannerView).onAdError(error);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
