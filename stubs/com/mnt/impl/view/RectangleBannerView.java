// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the 300x250 banner view.
package com.mnt.impl.view;

import android.content.Context;

import com.mnt.IAdListener;

public class RectangleBannerView extends BannerView {
    public RectangleBannerView(Context context, IAdListener listener) {
        super(context, listener);
    }
}
