// Stand-in for the ad SDK's ad descriptor (com.bralalio.lib.ads.model.AdBase); see SDKAgent.
package com.bralalio.lib.ads.model;

public class AdBase {
}
