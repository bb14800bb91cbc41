package app.crypto;

import com.mnt.AdError;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.impl.loader.AdLoader;
import com.mnt.impl.task.InitTask;

/**
 * Ad type router for processing ads based on their type.
 * Delegates ad handling to appropriate handlers based on MntAdType.
 */
public final class AdTypeRouter implements InitTask.Callback {
    private MntBuild build;

    public AdTypeRouter(MntBuild build) {
        this.build = build;
    }

    /**
     * Dispatches on the build's type id. A type matching none of the four loads nothing and gives
     * no callback.
     */
    @Override
    public final void onSuccess() {
        if (build.getType() == MntAdType.INTERSTITIAL_320X480.getType()) {
            // interstitial ad
            AdLoader.loadInterstitial(build);
        } else if (build.getType() == MntAdType.Banner.BANNER_320X50.getType()) {
            // banner ad
            AdLoader.loadBanner(build);
        } else if (build.getType() == MntAdType.Banner.MEDIUM_300X250.getType()) {
            // medium rectangle banner ad
            AdLoader.loadRectangleBanner(build);
        } else if (build.getType() == MntAdType.NATIVE.getType()) {
            // native ad
            AdLoader.loadNative(build);
        }
    }

    /**
     * Only codes 2, 3 and 4 reach the listener. Any other code, or a null listener, is dropped
     * without notice.
     */
    @Override
    public final void onError(int code) {
        if (build.mAdListener != null) {
            if (code == 2) {
                build.mAdListener.onAdError(AdError.SERVER_ERROR);
            } else if (code == 3) {
                build.mAdListener.onAdError(AdError.ILLEGAL_PLACEMENT_ID);
            } else if (code == 4) {
                build.mAdListener.onAdError(AdError.REQUEST_FREQUENTLY);
            }
        }
    }
}
