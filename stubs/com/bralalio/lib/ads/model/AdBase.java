// Stand-in for the ad SDK's ad descriptor (com.bralalio.lib.ads.model.AdBase); see SDKAgent.
package com.bralalio.lib.ads.model;

public class AdBase {
    public final String placement;

    public AdBase(String placement) {
        this.placement = placement;
    }
}
