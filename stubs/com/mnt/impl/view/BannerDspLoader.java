// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): loads a DSP banner into its view.
package com.mnt.impl.view;

public class BannerDspLoader {
    public final BannerView view;

    public BannerDspLoader(BannerView view) {
        this.view = view;
    }
}
