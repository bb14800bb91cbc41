// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): loads a DSP rectangle banner into its view.
package com.mnt.impl.view;

public class RectangleBannerDspLoader {
    public final RectangleBannerView view;

    public RectangleBannerDspLoader(RectangleBannerView view) {
        this.view = view;
    }
}
