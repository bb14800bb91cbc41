// Stand-in for the ad SDK's callback class (com.bralalio.lib.AdListener); see SDKAgent.
package com.bralalio.lib;

import com.bralalio.lib.ads.model.AdBase;

public abstract class AdListener {
    public void onAdLoadSucceeded(AdBase ad) {
    }

    public void onAdNoFound(AdBase ad) {
    }

    public void onAdError(AdBase ad, String message, Exception e) {
    }

    public void onRewarded(AdBase ad) {
    }
}
